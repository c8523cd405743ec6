/*
 * Base activity that stores itself as context and activity in onCreate, registers itself as
 * AppManager's current activity on resume, and reports its class name to ActivityStackManager when
 * finishing. Subclasses combine the CAMERA and STORAGE bit flags to check or request the matching
 * runtime permissions. Both helpers read the fields set in onCreate, so they must be called after
 * it.
 */
package com.solvevio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solvevio.utils.ActivityStackManager;
import com.solvevio.utils.AppManager;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

	protected Context	context;
	protected Activity	activity;

	public static final int			CAMERA					= 1;
	/**
	 * Flags combine with OR: CAMERA | STORAGE is 3 and maps to the camera permission plus both
	 * external storage permissions.
	 */
	public static final int			STORAGE					= 1 << 1;


	/**
	 * An empty result array returns true.
	 */
	protected boolean allPermissionsGranted(int[] grantResults) {
		for (int result : grantResults) {
			if (result == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A type of 0 builds no permissions and returns true.
	 */
	protected boolean hasPermissions(int type) {
		ArrayList<String> pms = new ArrayList<String>();

		if ((type & CAMERA) == CAMERA) {
			pms.add(Manifest.permission.CAMERA);
		}
		if ((type & STORAGE) == STORAGE) {
			pms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			pms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		for (String permission : pms) {
			int permissionState = ContextCompat.checkSelfPermission(context, permission);
			if (permissionState != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	protected void requestRuntimePermissions(int perms, int requestCode) {
		ArrayList<String> pms = new ArrayList<String>();

		if ((perms & CAMERA) == CAMERA) {
			pms.add(Manifest.permission.CAMERA);
		}
		if ((perms & STORAGE) == STORAGE) {
			pms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			pms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		String[] array = new String[pms.size()];

		ActivityCompat.requestPermissions(activity, pms.toArray(array), requestCode);

	}


    @Override
    public void finish() {
        // Reports this class's simple name to the stack manager before the activity finishes.
        ActivityStackManager.getInstance().finishParentActivity(this.getClass().getSimpleName());
		super.finish();
    }

    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppManager.getInstance().setCurrentActivity(this);
	}
}
