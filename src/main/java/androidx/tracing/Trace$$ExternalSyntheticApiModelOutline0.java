/*
 * Static one-line wrappers, each forwarding its arguments unchanged to a single platform or
 * library call. The calls create a tracing-config builder, create a topics-request builder, create
 * a job trigger URI, start a foreground service with a type, and save styleable attribute data on
 * a RecyclerView or ViewPager2. The wrappers hold no state and need no call order.
 */
package androidx.tracing;

import android.adservices.topics.GetTopicsRequest;
import android.app.Notification;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.foreground.SystemForegroundService;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static TracingConfig.Builder m_2() {
        return new TracingConfig.Builder();
    }

    /**
     * Takes no arguments and does nothing, so calling it has no effect.
     */
    public static void m_3() {
    }

    public static void m(SystemForegroundService systemForegroundService, int i, Notification notification, int i2) {
        // This startForeground form takes the foreground service type as its last argument, i2,
        // after the id and notification.
        systemForegroundService.startForeground(i, notification, i2);
    }

    public static void m(RecyclerView recyclerView, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        recyclerView.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }

    public static JobInfo.TriggerContentUri m(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    public static GetTopicsRequest.Builder m() {
        return new GetTopicsRequest.Builder();
    }

    public static void m(ViewPager2 viewPager2, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        viewPager2.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }
}
