package com.jalrenia.mafiaonline;

public final class R {
    private R() {
    }
}
