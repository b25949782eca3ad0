/*
 * Lets androidx.startup run PropertyManager.init with no prerequisite initializers. The returned
 * true only marks completion; the loaded values live in PropertyManager's static fields.
 */
package com.lanretro.propertymanager;

import android.content.Context;

import androidx.startup.Initializer;

import java.util.ArrayList;
import java.util.List;

public class PropertyManagerInitializer implements Initializer<Boolean> {
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        List<Class<? extends Initializer<?>>> dependencies = new ArrayList<>();
        return dependencies;
    }

    @Override
    public Boolean create(Context context) {
        PropertyManager.init(context);
        return true;
    }
}
