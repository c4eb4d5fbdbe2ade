/*
 * Keeps one record per novel download in the local greenDAO database behind a lazily created
 * singleton, which takes its DaoSession from DaoDbHelper once, at construction. Records are saved
 * by insert-or-replace, read by novel id, and split by status into an in-progress list and a
 * finished list. haslocal also checks the downloaded file on disk.
 */
package com.welrenor.duomiread.model.local;

import com.welrenor.duomiread.constants.CommonConstants;
import com.welrenor.duomiread.model.bean.DownloadBean;
import com.welrenor.duomiread.model.gen.DaoSession;
import com.welrenor.duomiread.model.gen.DownloadBeanDao;

import java.io.File;
import java.util.List;

public class DownloadRepository {

    private static final String TAG = "DownloadRepository";
    private DownloadBeanDao downloadBeanDao;
    /**
     * Volatile so that a thread which skips the lock in getInstance never sees a half-built
     * instance.
     */
    private static volatile DownloadRepository sInstance;
    private DaoSession mSession;

    private DownloadRepository() {
        mSession = DaoDbHelper.getInstance().getSession();
        downloadBeanDao = mSession.getDownloadBeanDao();
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static DownloadRepository getInstance() {
        if (sInstance == null) {
            synchronized (DownloadRepository.class) {
                if (sInstance == null) {
                    sInstance = new DownloadRepository();
                }
            }
        }
        return sInstance;
    }

    public void saveDownloadBean(DownloadBean downloadBean) {
        // Saving a bean whose key already exists overwrites that row rather than adding a second
        // one.
        downloadBeanDao.insertOrReplace(downloadBean);
    }

    public DownloadBean getDownloadBean(String novelId) {
        // greenDAO's unique() gives null when no row matches and throws when more than one row
        // matches this novel id.
        return downloadBeanDao.queryBuilder().where(DownloadBeanDao.Properties.NovelId.eq(novelId)).unique();
    }

    public boolean haslocal(String novelId) {
        DownloadBean mDownloadBean = getDownloadBean(novelId);
        // Both conditions must hold. A row at progress 100 whose file under DOWNLOAD_PATH was
        // removed returns false, as does a row at 99 or no row at all.
        if (mDownloadBean != null && mDownloadBean.getProgress() == 100) {
            File file = new File(CommonConstants.INSTANCE.getDOWNLOAD_PATH() + mDownloadBean.getNovelId());
            return file.exists();
        } else {
            return false;
        }
    }


    public void deleteByKey(String novelId) {
        downloadBeanDao.deleteByKey(novelId);
    }

    public void deleteAll() {
        downloadBeanDao.deleteAll();
    }

    /**
     * "下载中"列表数据
     */
    public List<DownloadBean> getDownloadingList() {
        return downloadBeanDao.queryBuilder().where(DownloadBeanDao.Properties.Status.notEq(2)).list();
    }

    /**
     * "已下载"列表数据. The table has no date column; rowid grows with each save, so the last save
     * (the download's completion) gives the order.
     */
    public List<DownloadBean> getDownloadedList(boolean isOderedByDownloadDate) {
        // Passing true gives the oldest completion first, and false gives the newest first.
        if (isOderedByDownloadDate) {
            return downloadBeanDao.queryBuilder().where(DownloadBeanDao.Properties.Status.eq(2)).orderRaw("rowid ASC").list();
        }
        return downloadBeanDao.queryBuilder().where(DownloadBeanDao.Properties.Status.eq(2)).orderRaw("rowid DESC").list();
    }

}
