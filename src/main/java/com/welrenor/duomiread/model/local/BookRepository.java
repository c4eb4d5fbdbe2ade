/*
 * Stores books and reading records as Gson JSON strings in one private preferences file, and
 * chapter texts as plain files. Each book and record sits under its own key, a prefix plus the
 * book id, so saving again replaces the earlier value. getInstance needs AppConfig.onCreate to
 * have run first, because the constructor reads the preferences through AppConfig.getInstance().
 */
package com.welrenor.duomiread.model.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welrenor.duomiread.AppConfig;
import com.welrenor.duomiread.constants.CommonConstants;
import com.welrenor.duomiread.model.bean.BookRecordBean;
import com.welrenor.duomiread.model.bean.CollBookBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import io.reactivex.schedulers.Schedulers;

/**
 * The reader's local store: books (CollBookBean with their catalogues) and reading records are
 * kept as JSON in the app's preferences, chapter texts as files under
 * CommonConstants.BOOK_CACHE_PATH/bookId/title.tz, where the page loader reads them.
 */
public class BookRepository {
    private static final String PREFS_NAME = "book_repository";
    private static final String COLL_BOOK = "coll_book_";
    private static final String BOOK_RECORD = "book_record_";
    private static volatile BookRepository sInstance;
    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();

    private BookRepository() {
        mPrefs = AppConfig.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field creates only one instance, even when several
     * threads race on the first call.
     */
    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    public void saveCollBook(CollBookBean bean) {
        // commit writes to disk before it returns, so this blocks the calling thread.
        // saveCollBookWithAsync runs the same call on RxJava's io scheduler instead.
        mPrefs.edit().putString(COLL_BOOK + bean.get_id(), mGson.toJson(bean)).commit();
    }

    public void saveCollBookWithAsync(final CollBookBean bean) {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                saveCollBook(bean);
            }
        });
    }

    /** Null when the book was never stored. */
    public CollBookBean getCollBook(String bookId) {
        // Gson returns null for a null string, which is how a missing key becomes a null book.
        return mGson.fromJson(mPrefs.getString(COLL_BOOK + bookId, null), CollBookBean.class);
    }

    public void saveBookRecord(BookRecordBean bean) {
        mPrefs.edit().putString(BOOK_RECORD + bean.getBookId(), mGson.toJson(bean)).commit();
    }

    /** Null when the book has no record yet. */
    public BookRecordBean getBookRecord(String bookId) {
        return mGson.fromJson(mPrefs.getString(BOOK_RECORD + bookId, null), BookRecordBean.class);
    }

    /** Stores a chapter's text where the page loader reads it. */
    public void saveChapterInfo(String bookId, String title, String content) {
        File file = chapterFile(bookId, title);
        // The book folder is created first so that FileWriter can open the file. FileWriter uses
        // the platform's default charset.
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            writer.write(content);
        } catch (IOException e) {
            // A write failure is only printed: the caller is not told, and may later find a
            // partial or missing file.
            e.printStackTrace();
        }
    }

    public void delChapterInfo(String bookId, String title) {
        chapterFile(bookId, title).delete();
    }

    public void delAllChapterInfo(String bookId) {
        // Deletes the files inside the book folder but not the folder itself. listFiles gives null
        // when the folder is missing, and then nothing is deleted.
        File[] files = new File(CommonConstants.INSTANCE.getBOOK_CACHE_PATH() + bookId).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Forgets every stored book and reading record. */
    public void deleteAll() {
        // Clears books and records only; the chapter files on storage stay.
        mPrefs.edit().clear().commit();
    }

    private File chapterFile(String bookId, String title) {
        // For example, bookId "42" and title "Ch 1" give BOOK_CACHE_PATH + "42/Ch 1.tz". The title
        // goes into the file name as given.
        return new File(CommonConstants.INSTANCE.getBOOK_CACHE_PATH() + bookId + File.separator + title + ".tz");
    }
}
