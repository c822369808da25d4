/*
 * Static wrapper around one shared afinal FinalDb that saves, reads, updates and deletes objects
 * in a named table. The write and delete methods silently do nothing before init, but the read
 * methods call the database directly, so init must run first.
 */
package com.nordevan.sdk.util;

import android.content.Context;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DBStore {

        private static FinalDb finalDb = null;

        private DBStore() {}

        /**
         * Each call replaces the shared instance, so a later init points every method at the new
         * database name.
         */
        public static void init(Context c,String name) {

                finalDb = FinalDb.create(c,name);
        }

        public static void save(Object object,String tableName) {

                if(finalDb != null)
                	finalDb.saveWithTableName(object,tableName);
        }

        public static <T> void saveList(List<T> list,String tableName) {
                if(finalDb != null)
                        finalDb.saveListWithTableName(list,tableName);
        }

        /**
         * Returns one object matching the where clause in the given table; like the other reads it
         * has no null check on the database.
         */
        public static <T> T read(Class<T> clazz, String where,String tableName) {
               return finalDb.findByWhereWithTableName(clazz, where, tableName);
        }

        public static <T> List<T> readAll(Class<T> clazz,String tableName) {
               return finalDb.findAllWithTableName(clazz, tableName);
        }

        public static void delete(Object entity,String tableName) {

                if(finalDb != null)
                        finalDb.deleteWithTableName(entity, tableName);
        }

        /**
         * Chooses the table from the class instead of taking a table name like the other methods.
         */
        public static <T> void deleteAll(Class<T> clazz) {

                if(finalDb != null)
                    finalDb.deleteAll(clazz);
        }

        public static void deleteTable(String tableName) {

            if(finalDb != null)
                finalDb.dropTable(tableName);
        }

        public static void deleteByWhere(Class<?> clazz,String where,String tableName) {
                if(finalDb != null)
                        finalDb.deleteByWhereWithTableName(clazz,where,tableName);
        }

        public static void update(Object entity,String tableName) {
                if(finalDb != null)
                        finalDb.updateWithTableName(entity, tableName);
        }

        /**
         * The whole SQL text is passed through and its rows are mapped onto clazz.
         */
        public static <T> List<T> readAllBySql(Class<T> clazz, String sql) {
               return finalDb.findAllBySql(clazz, sql);
        }




}
