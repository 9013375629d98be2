/*
 * Creates a ReadStausHelp keyed by the subclass's getReadStatusName in onCreate and calls its
 * flushData on each onStop.
 */
package com.brarotro.common.activity;

import android.os.Bundle;

import com.brarotro.common.util.ReadStausHelp;

public abstract class BaseSaveActivity  extends BaseImageFeterActivity {

    public ReadStausHelp readStausHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readStausHelp = new ReadStausHelp(getReadStatusName(), this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        readStausHelp.flushData();
    }

    public abstract String getReadStatusName();
}
