// Stand-in for Flutter's ActivityPluginBinding (the engine is not served): the host's activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * Flutter's binding also has permission-result listeners; this has none.
 */
public interface ActivityPluginBinding {
    Activity getActivity();
}
