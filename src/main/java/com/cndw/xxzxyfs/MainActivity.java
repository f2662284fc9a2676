/*
 * Entry activity that takes all of its behavior from H5Activity unchanged.
 */
package com.cndw.xxzxyfs;

import com.cyvilin.h5game.activity.H5Activity;

public class MainActivity extends H5Activity {
}
