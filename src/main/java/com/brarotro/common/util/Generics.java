/*
 * Holds one value of type S, read with getSt and replaced with setSt.
 */
package com.brarotro.common.util;

public class Generics<S> {
    private S st;

    public Generics(S st) {
        this.st = st;
    }

    public S getSt() {
        return st;
    }

    public void setSt(S st) {
        this.st = st;
    }
}
