package com.ralbetec.android.db;

import android.content.ContentValues;

import com.ralbetec.android.db.crud.AsyncExecutor;

import java.util.List;

/**
 * One database holding the tables of DBSupport classes. Conditions are a where clause with "?"
 * placeholders followed by their values.
 */
public interface IDatabase {

    <T> List<T> findAll(Class<T> modelClass);

    <T> T findLast(Class<T> modelClass);

    int updateAll(Class<?> modelClass, ContentValues values, String... conditions);

    AsyncExecutor.UpdateOrDelete updateAllAsync(Class<?> modelClass, ContentValues values, String... conditions);

    int deleteAll(Class<?> modelClass, String... conditions);

    AsyncExecutor.UpdateOrDelete deleteAllAsync(Class<?> modelClass, String... conditions);
}
