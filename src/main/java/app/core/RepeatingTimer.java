/*
 * Wraps a java.util.Timer that runs a runnable repeatedly, posting each run to the handler from
 * AppContext.getMainHandler so the work leaves the timer thread.
 */
package app.core;

import sdk.util.AppContext;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时重复执行任务，并在主线程回调。
 */
public class RepeatingTimer
{

    public Timer timer;
    public TimerTask task;

    public void cancel()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        if (task != null)
        {
            task.cancel();
            task = null;
        }
    }

    public void schedule(final long delay, final long period, final Runnable runnable)
    {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are cleared and
        // rebuilt; calling schedule again replaces the earlier schedule.
        cancel();
        if (timer == null)
        {
            timer = new Timer();
        }
        if (task == null)
        {
            task = new TimerTask()
            {
                @Override
                public void run()
                {
                    if (runnable != null)
                    {
                        invokeOnMain(runnable);
                    }
                }
            };
        }

        if (timer != null)
        {
            // Fixed-delay scheduling: the first run comes after delay ms, then each comes period
            // ms after the previous one; a negative delay or a non-positive period throws
            // IllegalArgumentException.
            timer.schedule(task, delay, period);
        }
    }

    public final void invokeOnMain(final Runnable runnable)
    {
        AppContext.getMainHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (runnable != null)
                {
                    runnable.run();
                }
            }
        });
    }

}
