package kr.co.sysavan.ssweblog.db;

import android.content.Context;

import kr.co.sysavan.sscore.SSAppHolder;

import app.wrappers.f0_2;

import rb.a_2;

import sb.j_2;

public final class DatabaseFactory extends j_2 implements a_2 {
    public static final DatabaseFactory instance = new DatabaseFactory();

    public DatabaseFactory() {
        super(0);
    }

    @Override // rb.a_2
    public final Object j() {
        Context sharedApplication = SSAppHolder.getSharedApplication();
        // The file name "ssweblog_db" must stay fixed. Changing it would open a new empty
        // database, and queued events would stay in the old file.
        return (WebLogDatabase) f0_2.a(sharedApplication, WebLogDatabase.class, "ssweblog_db").b();
    }
}
