package co.edu.quasato;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Shadows without methods, so the real TabHost runs (Robolectric's keeps the tabs without
 * starting their activities). Tests of tab screens name them in @Config.
 */
@Implements(TabHost.class)
public class SombraTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class SombraTabSpec {
	}

}
