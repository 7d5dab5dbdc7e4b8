/*
 * An Activity subclass whose onCreate only hands the saved state on to the platform
 * implementation.
 */
package app.activity;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

}
