/*
 * Typed wrapper for a single int navigation argument, companyId, backed by a raw HashMap. The two
 * factories read it from a Bundle or SavedStateHandle and fill in -1 when it is absent, and the
 * two converters write it back with the same fallback. Builder offers a mutable copy that build
 * snapshots into a new instance. equals compares both the presence and the value of companyId,
 * while hashCode uses only the value.
 */
package com.ew.fleetwatcherdriverdevice.presentation.chooseTruck;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ChooseNewTruckFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ChooseNewTruckFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ChooseNewTruckFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ChooseNewTruckFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ChooseNewTruckFragmentArgs __result = new ChooseNewTruckFragmentArgs();
    // The class loader is attached before reading, so any parcelled values resolve against this
    // class's loader.
    bundle.setClassLoader(ChooseNewTruckFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("companyId")) {
      int companyId;
      companyId = bundle.getInt("companyId");
      __result.arguments.put("companyId", companyId);
    } else {
      __result.arguments.put("companyId", -1);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ChooseNewTruckFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ChooseNewTruckFragmentArgs __result = new ChooseNewTruckFragmentArgs();
    if (savedStateHandle.contains("companyId")) {
      int companyId;
      // Assigning to int unboxes the stored object, so a value saved under companyId must be an
      // Integer.
      companyId = savedStateHandle.get("companyId");
      __result.arguments.put("companyId", companyId);
    } else {
      // Missing companyId becomes -1, matching the fallback in the converters below.
      __result.arguments.put("companyId", -1);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getCompanyId() {
    // Works only when the map holds companyId, which the two factories guarantee; a Builder-made
    // instance without setCompanyId throws NullPointerException here.
    return (int) arguments.get("companyId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("companyId")) {
      int companyId = (int) arguments.get("companyId");
      __result.putInt("companyId", companyId);
    } else {
      // Only instances built without setCompanyId get here; -1 is written so readers always find
      // the key.
      __result.putInt("companyId", -1);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("companyId")) {
      int companyId = (int) arguments.get("companyId");
      __result.set("companyId", companyId);
    } else {
      __result.set("companyId", -1);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ChooseNewTruckFragmentArgs that = (ChooseNewTruckFragmentArgs) object;
    // Differing presence of companyId makes two instances unequal before any value is compared.
    if (arguments.containsKey("companyId") != that.arguments.containsKey("companyId")) {
      return false;
    }
    if (getCompanyId() != that.getCompanyId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For companyId 12 the hash is 31 * 1 + 12 = 43.
    result = 31 * result + getCompanyId();
    return result;
  }

  @Override
  public String toString() {
    return "ChooseNewTruckFragmentArgs{"
        + "companyId=" + getCompanyId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(ChooseNewTruckFragmentArgs original) {
      // Takes a copy of the original's entries, so editing the builder never changes the original.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public ChooseNewTruckFragmentArgs build() {
      // The constructor copies the map, so the returned instance is unaffected by later builder
      // changes.
      ChooseNewTruckFragmentArgs result = new ChooseNewTruckFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCompanyId(int companyId) {
      arguments.put("companyId", companyId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getCompanyId() {
      // Throws NullPointerException until setCompanyId has been called, since an empty builder has
      // no default.
      return (int) arguments.get("companyId");
    }
  }
}
