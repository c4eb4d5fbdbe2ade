package com.welrenor.duomiread.model

import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.local.DownloadRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * DownloadRepository over the hand-written greenDAO DownloadBeanDao: save, query by novel id and
 * by status, delete.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadRepositoryTest {

    private fun bean(novelId: String, name: String, progress: Int, status: Int) =
            DownloadBean(novelId, name, "http://127.0.0.1/$novelId.jpg", "http://127.0.0.1/$novelId.txt", 1, 1, 30, progress, status)

    @Test
    fun saveQueryAndDelete() {
        val repository = DownloadRepository.getInstance()
        repository.deleteAll()
        repository.saveDownloadBean(bean("n1", "First", 40, 1))
        repository.saveDownloadBean(bean("n2", "Second", 100, 2))
        repository.saveDownloadBean(bean("n3", "Third", 100, 2))

        val first = repository.getDownloadBean("n1")
        assertEquals("First", first.name)
        assertEquals(40, first.progress)
        assertEquals(30, first.endNum)

        // saving under the same novel id replaces the row
        repository.saveDownloadBean(bean("n1", "First", 60, 1))
        assertEquals(60, repository.getDownloadBean("n1").progress)

        assertEquals(listOf("n1"), repository.downloadingList.map { it.novelId })
        // by download date: the order they were saved in, or the reverse
        assertEquals(listOf("n2", "n3"), repository.getDownloadedList(true).map { it.novelId })
        assertEquals(listOf("n3", "n2"), repository.getDownloadedList(false).map { it.novelId })
        // done but no file under DOWNLOAD_PATH: not local
        assertFalse(repository.haslocal("n2"))

        repository.deleteByKey("n1")
        assertNull(repository.getDownloadBean("n1"))
        assertEquals(0, repository.downloadingList.size)

        repository.deleteAll()
        assertEquals(0, repository.getDownloadedList(false).size)
    }
}
