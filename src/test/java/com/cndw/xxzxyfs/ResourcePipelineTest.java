/*
 * Runs under Robolectric with a plain Application instead of the app's own, looks up the layout
 * fs_activity_h5web by name, inflates it and checks that it contains a view with id pb_h5_web.
 */
package com.cndw.xxzxyfs;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcePipelineTest {

    @Test
    public void layoutOfSrcMainResIsFoundByNameAndInflates() {
        Context context = RuntimeEnvironment.getApplication();
        // getIdentifier yields 0 when no such layout exists, which the next assertion rejects.
        int id = context.getResources().getIdentifier("fs_activity_h5web", "layout", context.getPackageName());
        assertNotEquals(0, id);
        View root = LayoutInflater.from(context).inflate(id, null);
        assertNotNull(root.findViewById(context.getResources().getIdentifier("pb_h5_web", "id", context.getPackageName())));
    }
}
