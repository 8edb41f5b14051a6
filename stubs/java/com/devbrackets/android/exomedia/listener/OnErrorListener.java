// Stand-in for ExoMedia's OnErrorListener (no registry serves ExoMedia here).
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError();
}
