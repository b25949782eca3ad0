package com.lanretro.propertymanager;

import android.content.Context;

import com.pritario.genieapp.chat.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public class PropertyManagerInitializer implements AppInitializer {
    @Override
    public List<Class<? extends AppInitializer>> dependencies() {
        List<Class<? extends AppInitializer>> dependencies = new ArrayList<>();
        return dependencies;
    }

    @Override
    public Boolean initialize(Context context) {
        PropertyManager.init(context);
        // Always true; a failure in init shows up as a thrown RuntimeException, never as false.
        return true;
    }
}
