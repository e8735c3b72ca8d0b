package com.google.gson.internal;

import rx.functions.Action1;

/**
 * Multi-role callback; {@code kind} selects the role. Kind 17: the body of an Observable.create,
 * which hands each subscriber's emitter to the Action1 it holds (a repository's sync).
 */
public final class b_2 implements Action1 {
    public final int kind;
    public final Object target;

    public b_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void call(Object emitter) {
        switch (kind) {
            case 17:
                ((Action1) target).call(emitter);
                return;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
