/*
 * Persists CacheManagerService's video download tasks as rows of the tasks table, keyed by
 * FileDownloader's download id and scoped to the user id mid. Every public query or insert first
 * goes through hasUser, which fills user and mid from UserInfoCache the first time. Each status
 * setter changes the TaskModel in memory and then writes the whole row back through save. save
 * updates by id, so it only affects rows that createTask has already inserted. loadTasks reads
 * rows through read, sorts them, and resets each unfinished task to suit the network.
 */
package com.velvalin.dailyup.servise;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.velvalin.dailyup.database.dao.DatabaseManager;
import com.velvalin.dailyup.model.KnowledgeVideoEntity;
import com.velvalin.dailyup.model.User;
import com.velvalin.dailyup.utils.AppContext;
import com.velvalin.dailyup.utils.UserInfoCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The download tasks of CacheManagerService, kept per user in tasks.db (TasksDBOpenHelper's table).
 * status: 1 cached, 2 paused (statusReplenished holds why: 1 no wifi, 2 service stopped, 3 by the
 * user, 4 storage full), 3 waiting, 4 downloading, 5 failed.
 */
public class TaskStore {

    /**
     * Single shared instance; the private constructor keeps it the only one, so user and mid are
     * shared by every caller.
     */
    public static final TaskStore INSTANCE = new TaskStore();

    private static final String TABLE = "tasks";

    /** The user whose tasks are kept; the logged-in user when not set by the service. */
    public User user;
    /**
     * User id that scopes every query and every new row; hasUser sets it together with user, and
     * it means nothing while user is null.
     */
    public int mid;

    private TaskStore() {
    }

    /** Where a video URL is saved: FileDownloader's default file for the URL. */
    public static String buildPath(String vedioPath) {
        // The same path must be handed to createTask, because the download id there is generated
        // from the URL and the path together.
        return FileDownloadUtils.getDefaultSaveFilePath(vedioPath);
    }

    /**
     * Looked up through DatabaseManager on every call, so TaskStore holds no database handle of
     * its own.
     */
    private SQLiteDatabase db() {
        return DatabaseManager.getInstance(AppContext.getContext()).getDatabase();
    }

    /** False when nobody is logged in (no tasks then). */
    private boolean hasUser() {
        // Only a call made while user is null loads the user; once user is set, later calls keep
        // it even if the login changes.
        if (user == null) {
            UserInfoCache cache = UserInfoCache.getInstance(AppContext.getContext());
            if (!cache.isLoggedIn()) {
                return false;
            }
            user = cache.getUser();
            mid = user.getMid();
        }
        return true;
    }

    /**
     * The user's tasks in the order they were added. A task left unfinished goes on as the network
     * allows (networkType 2 is wifi): it waits for its turn on wifi and is paused for the network
     * otherwise; a task the user paused stays paused.
     */
    public ArrayList<TaskModel> loadTasks(int networkType) {
        ArrayList<TaskModel> tasks = new ArrayList<TaskModel>();
        if (!hasUser()) {
            return tasks;
        }
        // No ORDER BY in the query; the order of the returned list comes from the sort below.
        Cursor c = db().query(TABLE, null, TaskModel.USER_ID_COLUMN + "=?", new String[]{String.valueOf(mid)},
                null, null, null);
        // The cursor is closed even when read throws part way through the rows.
        try {
            while (c.moveToNext()) {
                tasks.add(read(c));
            }
        } finally {
            c.close();
        }
        Collections.sort(tasks);
        for (TaskModel task : tasks) {
            // Finished tasks, and tasks paused with reason 3, keep their state; every other row is
            // reset, including rows left downloading (4) or failed (5) by an earlier run.
            if (task.getStatus() == TaskModel.STATE_1
                    || (task.getStatus() == TaskModel.STATE_2 && task.getStatusReplenished() == TaskModel.SUB_STATE_3)) {
                continue;
            }
            // On wifi the task goes back to waiting (status 3, reason 0); otherwise it is paused
            // with reason 1. Either way save rewrites the row, so loading also updates the stored
            // state.
            if (networkType == 2) {
                pauseTask(task);
            } else {
                setTaskStatus(task, TaskModel.SUB_STATE_1);
            }
        }
        return tasks;
    }

    /** A new waiting task of the logged-in user for the video; null when nobody is logged in. */
    public TaskModel createTask(String url, String path, KnowledgeVideoEntity entity) {
        if (!hasUser()) {
            return null;
        }
        TaskModel task = new TaskModel();
        // FileDownloader's id of the download, so its callbacks find the task
        task.setId(FileDownloadUtils.generateId(url, path));
        task.setName(new File(path).getName());
        task.setUrl(url);
        task.setPath(path);
        task.setOldVedioPath(entity.getOldVedioPath());
        task.setVedioName(entity.getVedioName());
        task.setVedioPhoto(entity.getVedioPhoto());
        task.setVedioId(entity.getVedioId());
        task.setKnowledgeId(entity.getKnowledgeId());
        task.setKnowledgeTitle(entity.getKnowledgeTitle());
        task.setTeacherId(entity.getTeacherId());
        task.setTeacherName(entity.getTeacherName());
        task.setTeacherSubject(entity.getTeacherSubject());
        task.setUserId(mid);
        // not watched yet: the lists show it as new
        task.setVedioStatus(TaskModel.FLAG_1);
        // Creation time in milliseconds, stored in the add index column.
        task.setAddIndex(System.currentTimeMillis());
        ContentValues values = task.toContentValues();
        // The last pull time is put next to toContentValues' output, here and in save, so both the
        // insert and the update write that column.
        values.put(TaskModel.LAST_PULL_SUBSCRIBE_TIME_COLUMN, task.getLastPullSubscribeTime());
        // CONFLICT_REPLACE: creating a task for a URL and path that already have a row replaces
        // that row with the new TaskModel's values, progress and status included.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return task;
    }

    /** Back in the queue: waiting for its turn. */
    public void pauseTask(TaskModel task) {
        // Reason 0 clears any pause reason the task carried, so a waiting task has none.
        task.setStatusReplenished(TaskModel.SUB_STATE_0);
        task.setStatus(TaskModel.STATE_3);
        save(task);
    }

    /** Paused for a reason (SUB_STATE_1..4, see the class comment). */
    public void setTaskStatus(TaskModel task, int reason) {
        task.setStatusReplenished(reason);
        task.setStatus(TaskModel.STATE_2);
        save(task);
    }

    public void markDownloading(TaskModel task) {
        // Status 4 with reason 0: a task that is downloading carries no pause reason.
        task.setStatusReplenished(TaskModel.SUB_STATE_0);
        task.setStatus(TaskModel.STATE_4);
        save(task);
    }

    /** The download failed. */
    public void cancelTask(TaskModel task) {
        // Only the status changes; statusReplenished keeps whatever reason it had.
        task.setStatus(TaskModel.STATE_5);
        save(task);
    }

    /** The whole file is on disk. */
    public void completeTask(TaskModel task) {
        // Progress comes from the file's length on disk, so sofar and total end up equal; a
        // missing file gives 0 for both.
        int size = (int) new File(task.getPath()).length();
        task.setSofar(size);
        task.setTotal(size);
        task.setStatusReplenished(TaskModel.SUB_STATE_0);
        task.setStatus(TaskModel.STATE_1);
        save(task);
    }

    /** Forgets the task and deletes its file (and FileDownloader's record and part file). */
    public void removeTask(TaskModel task) {
        // The row is deleted first; FileDownloader's clear then removes its own record and the
        // file for the same id and path.
        db().delete(TABLE, TaskModel.ID_COLUMN + "=?", new String[]{String.valueOf(task.getId())});
        FileDownloader.getImpl().clear(task.getId(), task.getPath());
    }

    public void updateVedioStatus(TaskModel task, int vedioStatus) {
        task.setVedioStatus(vedioStatus);
        save(task);
    }

    /** The video status found by a subscription check, and when it was checked. */
    public void saveVedioStatus(TaskModel task, int vedioStatus, long pullTime) {
        task.setVedioStatus(vedioStatus);
        task.setLastPullSubscribeTime(pullTime);
        save(task);
    }

    private void save(TaskModel task) {
        // A null task is ignored, so callers may pass a lookup result without checking it.
        if (task == null) {
            return;
        }
        ContentValues values = task.toContentValues();
        values.put(TaskModel.LAST_PULL_SUBSCRIBE_TIME_COLUMN, task.getLastPullSubscribeTime());
        // An update by id only: a task that has no row is not inserted here.
        db().update(TABLE, values, TaskModel.ID_COLUMN + "=?", new String[]{String.valueOf(task.getId())});
    }

    private static TaskModel read(Cursor c) {
        // Columns are found by name through getColumnIndex, so the order of columns in the table
        // does not matter.
        TaskModel task = new TaskModel();
        task.setId(c.getInt(c.getColumnIndex(TaskModel.ID_COLUMN)));
        task.setName(c.getString(c.getColumnIndex(TaskModel.NAME_COLUMN)));
        task.setUrl(c.getString(c.getColumnIndex(TaskModel.URL_COLUMN)));
        task.setPath(c.getString(c.getColumnIndex(TaskModel.PATH_COLUMN)));
        task.setOldVedioPath(c.getString(c.getColumnIndex(TaskModel.OLD_VEDIO_PATH_COLUMN)));
        task.setVedioName(c.getString(c.getColumnIndex(TaskModel.VEDIO_NAME_COLUMN)));
        task.setVedioPhoto(c.getString(c.getColumnIndex(TaskModel.VEDIO_PHOTO_COLUMN)));
        task.setVedioId(c.getString(c.getColumnIndex(TaskModel.VEDIO_ID_COLUMN)));
        task.setKnowledgeId(c.getString(c.getColumnIndex(TaskModel.KNOWLEDGE_ID_COLUMN)));
        task.setTeacherId(c.getString(c.getColumnIndex(TaskModel.TEACHER_ID_COLUMN)));
        task.setTeacherName(c.getString(c.getColumnIndex(TaskModel.TEACHER_NAME_COLUMN)));
        task.setTeacherSubject(c.getString(c.getColumnIndex(TaskModel.TEACHER_SUBJECT_COLUMN)));
        task.setStatus(c.getInt(c.getColumnIndex(TaskModel.STATUS_COLUMN)));
        task.setStatusReplenished(c.getInt(c.getColumnIndex(TaskModel.STATUS_REPLENISHED_COLUMN)));
        task.setSofar(c.getInt(c.getColumnIndex(TaskModel.SOFAR_COLUMN)));
        task.setTotal(c.getInt(c.getColumnIndex(TaskModel.TOTAL_COLUMN)));
        task.setKnowledgeTitle(c.getString(c.getColumnIndex(TaskModel.KNOWLEDGE_TITLE_COLUMN)));
        task.setUserId(c.getInt(c.getColumnIndex(TaskModel.USER_ID_COLUMN)));
        task.setVedioStatus(c.getInt(c.getColumnIndex(TaskModel.VEDIO_STATUS_COLUMN)));
        task.setLastPullSubscribeTime(c.getLong(c.getColumnIndex(TaskModel.LAST_PULL_SUBSCRIBE_TIME_COLUMN)));
        task.setAddIndex(c.getLong(c.getColumnIndex(TaskModel.ADD_INDEX_COLUMN)));
        return task;
    }
}
