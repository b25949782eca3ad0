package com.lanretro.android.machineidentifier;

import android.content.Context;

import com.pritario.genieapp.chat.AppInitializer;
import com.pritario.genieapp.chat.MachineIdentifier;

import java.util.ArrayList;
import java.util.List;

public class MachineIdentifierInitializer implements AppInitializer {
    @Override
    public List<Class<? extends AppInitializer>> dependencies() {
        // No dependencies are listed, so nothing has to be initialized before this one.
        List<Class<? extends AppInitializer>> dependencies = new ArrayList<>();
        return dependencies;
    }
    @Override
    public MachineIdentifier initialize(Context context) {
        // init gets the context first, so getInstance is called only after it.
        MachineIdentifier.init(context);
        return MachineIdentifier.getInstance();
    }
}
