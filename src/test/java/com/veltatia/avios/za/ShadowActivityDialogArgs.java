package com.veltatia.avios.za;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity, except that showDialog(id, args) does as Android does: it creates a
 * managed dialog with onCreateDialog(id, args) and prepares it with onPrepareDialog(id, dialog,
 * args) on every show. Robolectric's own calls onCreateDialog(id) alone, so a dialog built from
 * its arguments never shows. Registered for every test in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowActivityDialogArgs extends ShadowActivity {

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog",
					from(int.class, id), from(Bundle.class, args));
			if (dialog == null) {
				return false;
			}
			dialogs.put(id, dialog);
		}
		ReflectionHelpers.callInstanceMethod(realActivity, "onPrepareDialog",
				from(int.class, id), from(Dialog.class, dialog), from(Bundle.class, args));
		return super.showDialog(id, args);
	}
}
