/*
 * Implements n3_2 by delegating each method to the wrapped k2_2. Methods that return nothing build
 * a command object from the service and their arguments and pass it to service.b. The methods
 * returning a Map, List, long or int return the matching service call's result directly. The four
 * String getters create an o0_2 holder, pass it to service.b inside a command, and then return
 * what the holder's u0 gives for a numeric argument.
 */
package service.bridge;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import m7.d1_2;
import m7.e1_2;
import m7.j1_2;
import m7.k1_2;
import m7.k2_2;
import m7.m1_2;
import m7.n1_2;
import m7.o0_2;
import m7.p1_2;
import m7.q1_2;
import m7.x1_2;

import s7.n3_2;

public final class RemoteServiceImpl implements n3_2 {
    /**
     * Shared by every method; each command object is also built with this same instance.
     */
    public final k2_2 service;

    public RemoteServiceImpl(k2_2 service) {
        this.service = service;
    }

    @Override
    public final void f(Bundle data) {
        // The Bundle is handed over as given, with no copy or check here.
        this.service.b(new d1_2(service, data));
    }

    @Override
    public void g(final String flowTypeName, final String type, final Bundle bundle) {
        this.service.b(new x1_2(service, flowTypeName, type, bundle));
    }

    @Override
    public void k(final String flowTypeName, final String type, final Bundle bundle) {
        this.service.b(new e1_2(service, flowTypeName, type, bundle));
    }

    @Override
    public Map c(String first, String second, boolean enabled) {
        return this.service.g(first, second, enabled);
    }

    @Override
    public List a(String first, String second) {
        return this.service.f(first, second);
    }

    @Override
    public void i0(final String value) {
        this.service.b(new j1_2(service, value));
    }

    @Override
    public void A(final String value) {
        this.service.b(new k1_2(service, value));
    }

    @Override
    public String j() {
        // The same holder object goes into the command and is then read, so that is how the
        // command's result reaches this method.
        final k2_2 target = service;
        final o0_2 messageHolder = new o0_2();
        target.b(new m1_2(target, messageHolder));
        // 500L is passed here and in e and i; d passes 50L.
        return messageHolder.u0(500L);
    }

    @Override
    public String d() {
        final k2_2 target = service;
        final o0_2 sessionIDHolder = new o0_2();
        target.b(new n1_2(target, sessionIDHolder));
        return sessionIDHolder.u0(50L);
    }

    @Override
    public String e() {
        final k2_2 target = service;
        final o0_2 statusHolder = new o0_2();
        target.b(new q1_2(target, statusHolder));
        return statusHolder.u0(500L);
    }

    @Override
    public String i() {
        final k2_2 target = service;
        final o0_2 errorHolder = new o0_2();
        target.b(new p1_2(target, errorHolder));
        return errorHolder.u0(500L);
    }

    @Override
    public long b() {
        // b and h bypass service.b and call the service directly.
        return this.service.d();
    }

    @Override
    public int h(String key) {
        return this.service.c(key);
    }
}
