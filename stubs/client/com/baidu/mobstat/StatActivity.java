/*
 * Stand-in for the Baidu mobile statistics (mobstat) SDK, which no registry serves: the base
 * Activity the SDK offers for page statistics. Here it is a plain Activity.
 */
package com.baidu.mobstat;

import android.app.Activity;

public class StatActivity extends Activity {
}
