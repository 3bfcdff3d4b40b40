/*
 * Carries one navigation argument, companyId, between a Bundle or SavedStateHandle and typed code,
 * using a raw HashMap keyed by argument name as the only store. fromBundle and
 * fromSavedStateHandle each put companyId, falling back to -1 when the source lacks it; toBundle
 * and toSavedStateHandle write it back with the same default. Builder keeps its own copy of the
 * map and build copies it again, so a built instance shares no state with its builder.
 */
package com.ew.fleetwatcherdriverdevice.presentation.chooseTruck;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ChooseNewTrailerTractorFragmentArgs implements NavArgs {
  /**
   * Holds boxed values keyed by argument name; the getters unbox them with a cast.
   */
  private final HashMap arguments = new HashMap();

  private ChooseNewTrailerTractorFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ChooseNewTrailerTractorFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ChooseNewTrailerTractorFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ChooseNewTrailerTractorFragmentArgs __result = new ChooseNewTrailerTractorFragmentArgs();
    // Set before any read so values in the bundle are unparcelled with this class's loader.
    bundle.setClassLoader(ChooseNewTrailerTractorFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("companyId")) {
      int companyId;
      companyId = bundle.getInt("companyId");
      __result.arguments.put("companyId", companyId);
    } else {
      // An absent key defaults to -1, so getCompanyId on a parsed instance never unboxes null.
      __result.arguments.put("companyId", -1);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ChooseNewTrailerTractorFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ChooseNewTrailerTractorFragmentArgs __result = new ChooseNewTrailerTractorFragmentArgs();
    if (savedStateHandle.contains("companyId")) {
      int companyId;
      companyId = savedStateHandle.get("companyId");
      __result.arguments.put("companyId", companyId);
    } else {
      __result.arguments.put("companyId", -1);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getCompanyId() {
    // Requires companyId in the map, as on any instance from fromBundle or fromSavedStateHandle;
    // otherwise unboxing null throws NullPointerException.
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
      // Reached only for instances built without setCompanyId; the bundle still receives -1.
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
    ChooseNewTrailerTractorFragmentArgs that = (ChooseNewTrailerTractorFragmentArgs) object;
    // Key presence is compared before values, so an instance that holds companyId never equals one
    // that doesn't.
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
    // With companyId -1 the hash is 31 * 1 + -1 = 30; with 7 it is 38.
    result = 31 * result + getCompanyId();
    return result;
  }

  @Override
  public String toString() {
    return "ChooseNewTrailerTractorFragmentArgs{"
        + "companyId=" + getCompanyId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(ChooseNewTrailerTractorFragmentArgs original) {
      // Copies the original's entries so setters on this builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public ChooseNewTrailerTractorFragmentArgs build() {
      // The private constructor copies arguments again, so later setCompanyId calls on this
      // builder don't alter the returned instance.
      ChooseNewTrailerTractorFragmentArgs result = new ChooseNewTrailerTractorFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCompanyId(int companyId) {
      arguments.put("companyId", companyId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getCompanyId() {
      // Nothing seeds a default in the builder's map, so this unboxes null and throws until
      // setCompanyId has been called or the builder was copied from an instance.
      return (int) arguments.get("companyId");
    }
  }
}
