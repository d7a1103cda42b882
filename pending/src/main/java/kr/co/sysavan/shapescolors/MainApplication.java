package kr.co.sysavan.shapescolors;

import i9.d_2;

import app.billing.google.m_2;

import k1.b_2;

import kr.co.sysavan.sscore.SSCore;
import kr.co.sysavan.sscore.SSTestMode;
import kr.co.sysavan.sspush.SSPush;

import membership.h_2;

import push.handler.e_2;

public final class MainApplication extends b_2 {
    @Override // android.app.Application
    public final void onCreate() {
        super.onCreate();
        d_2.f(this);
        SSCore.INSTANCE.getClass();
        // Exit and force-kill are enabled before initialize; TEST_MODE is read once and passed to
        // both the push handler and the membership config.
        SSCore.enableExit();
        SSCore.enableForceKill();
        SSCore.initialize(this);
        boolean TEST_MODE = SSTestMode.isActivated();
        SSPush.INSTANCE.getClass();

        SSPush.init(new e_2(TEST_MODE));
        pc.b_2.a_2 config = pc.b_2.b_3.a();
        config.b(pc.b_2.c_2.a_2.a);
        config.c(new pc.b_2.d_2.a_2(TEST_MODE));

        h_2.b(this, config.a());
        m_2.a();
    }
}
