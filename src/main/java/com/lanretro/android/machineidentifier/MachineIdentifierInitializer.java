/*
 * Lets androidx.startup build MachineIdentifier with no prerequisite initializers: create passes
 * the context to the static init, then returns whatever getInstance hands back.
 */
package com.lanretro.android.machineidentifier;

import android.content.Context;

import androidx.startup.Initializer;

import java.util.ArrayList;
import java.util.List;

public class MachineIdentifierInitializer implements Initializer<MachineIdentifier> {
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        List<Class<? extends Initializer<?>>> dependencies = new ArrayList<>();
        return dependencies;
    }
    @Override
    public MachineIdentifier create(Context context) {
        MachineIdentifier.init(context);
        return MachineIdentifier.getInstance();
    }
}
