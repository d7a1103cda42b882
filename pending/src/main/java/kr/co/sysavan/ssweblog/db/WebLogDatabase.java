package kr.co.sysavan.ssweblog.db;

import app.logs.db.WebLogEventDao;

import ib.j_2;

import app.wrappers.i0_2;

public abstract class WebLogDatabase extends i0_2 {
    /**
     * Built from DatabaseFactory on demand rather than at class load.
     */
    public static final j_2 lazyDatabase = new j_2<>(DatabaseFactory.instance);

    public abstract WebLogEventDao getDao();
}
