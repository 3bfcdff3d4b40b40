/*
 * Holds the arguments the ready-to-go screen receives: a single boolean, stopDriving, whose
 * default is false. An instance is read from a Bundle or a SavedStateHandle, or assembled with
 * Builder, and can be written back to either form. Both readers store false when the key is
 * absent, so instances they produce always hold the key.
 */
package com.ew.fleetwatcherdriverdevice.presentation.readytogo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ReadyToGoFragmentArgs implements NavArgs {
  /**
   * Map from argument name to boxed value, shared by every reader and writer in this class.
   */
  private final HashMap arguments = new HashMap();

  private ReadyToGoFragmentArgs() {
  }

  private ReadyToGoFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to the Builder's map do not reach the built instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ReadyToGoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ReadyToGoFragmentArgs __result = new ReadyToGoFragmentArgs();
    // Points the bundle at this class's loader before any read, so values needing class lookup can
    // be unmarshalled.
    bundle.setClassLoader(ReadyToGoFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("stopDriving")) {
      boolean stopDriving;
      stopDriving = bundle.getBoolean("stopDriving");
      __result.arguments.put("stopDriving", stopDriving);
    } else {
      // A missing key becomes false, so getStopDriving can unbox without a presence check.
      __result.arguments.put("stopDriving", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ReadyToGoFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ReadyToGoFragmentArgs __result = new ReadyToGoFragmentArgs();
    if (savedStateHandle.contains("stopDriving")) {
      boolean stopDriving;
      // SavedStateHandle.get returns an untyped value, which is cast to Boolean and then unboxed.
      stopDriving = (Boolean) savedStateHandle.get("stopDriving");
      __result.arguments.put("stopDriving", stopDriving);
    } else {
      __result.arguments.put("stopDriving", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getStopDriving() {
    // Unboxes directly, relying on the key being present; both static readers always store it.
    return (boolean) arguments.get("stopDriving");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("stopDriving")) {
      boolean stopDriving = (boolean) arguments.get("stopDriving");
      __result.putBoolean("stopDriving", stopDriving);
    } else {
      // Writes the default when the key is missing, so the output bundle always carries
      // stopDriving.
      __result.putBoolean("stopDriving", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Builds a fresh handle holding only this argument, mirroring toBundle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("stopDriving")) {
      boolean stopDriving = (boolean) arguments.get("stopDriving");
      __result.set("stopDriving", stopDriving);
    } else {
      __result.set("stopDriving", false);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ReadyToGoFragmentArgs that = (ReadyToGoFragmentArgs) object;
    if (arguments.containsKey("stopDriving") != that.arguments.containsKey("stopDriving")) {
      return false;
    }
    if (getStopDriving() != that.getStopDriving()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Hash depends only on the flag: true gives 31*1+1 = 32 and false gives 31.
    result = 31 * result + (getStopDriving() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ReadyToGoFragmentArgs{"
        + "stopDriving=" + getStopDriving()
        + "}";
  }

  /**
   * Collects arguments before build; the copy constructor starts from an existing instance's
   * entries.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ReadyToGoFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public ReadyToGoFragmentArgs build() {
      // The map is passed to the private constructor, which copies it, so the Builder stays
      // reusable.
      ReadyToGoFragmentArgs result = new ReadyToGoFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setStopDriving(boolean stopDriving) {
      this.arguments.put("stopDriving", stopDriving);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getStopDriving() {
      // Unboxes directly, so it expects setStopDriving or the copy constructor to have stored the
      // key.
      return (boolean) arguments.get("stopDriving");
    }
  }
}
