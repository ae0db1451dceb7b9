/*
 * Stand-in for androidx.viewbinding (the registry refuses androidx.databinding:viewbinding): the
 * interface that the generated binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
