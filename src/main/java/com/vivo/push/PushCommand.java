package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

/**
 * A command between the app and the push system app (MessageSender names it by its obfuscated name o).
 * Its fields go into one container under two hook pairs: writeTo/readFrom (the BundleWrapper API) and
 * encode/decode (the Serializer API). Each class of a command overrides one pair and calls super;
 * writing runs both pairs over the same container, so every class of the chain writes its fields once.
 * encode/decode run first: the classes that use them are the parents of those that use the other pair
 * (PassThroughCommand.readFrom reads NamedCommand's time), except ItemsCommand under BaseCommand.
 */
public abstract class PushCommand {
    /** Extra that carries the command's type code; CommandFactory picks the class from it. */
    public static final String EXTRA_COMMAND = "command";
    /** Extra that carries the package of the app that sent the command. */
    public static final String EXTRA_PACKAGE = "client_pkg";

    private final int commandType;
    private String packageName;
    private String targetPackage;

    public PushCommand(int commandType) {
        this.commandType = commandType;
    }

    public final int getCommandType() {
        return this.commandType;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** The package the command was addressed to (an arriving Intent's package). */
    public final String getTargetPackage() {
        return this.targetPackage;
    }

    /** Whether the command goes to the push system app's response channel. */
    public boolean needsResponse() {
        return false;
    }

    public void writeTo(BundleWrapper bundle) {
    }

    public void readFrom(BundleWrapper bundle) {
    }

    public void encode(Serializer serializer) {
    }

    public void decode(Serializer serializer) {
    }

    /** Writes the command into the Intent's extras. */
    public final void toIntent(Intent intent) {
        Bundle bundle = new Bundle();
        write(bundle);
        intent.putExtras(bundle);
    }

    /** Writes the command into an IPC envelope. */
    public final void toMessage(IpcMessage message) {
        write(message.getBundle());
    }

    /** Reads the command's fields from an arriving Intent. */
    public final void fromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        this.targetPackage = intent.getPackage() != null || intent.getComponent() == null
                ? intent.getPackage() : intent.getComponent().getPackageName();
        if (extras == null) {
            return;
        }
        this.packageName = extras.getString(EXTRA_PACKAGE);
        Serializer serializer = new Serializer(extras);
        decode(serializer);
        readFrom(serializer);
    }

    private void write(Bundle bundle) {
        bundle.putInt(EXTRA_COMMAND, this.commandType);
        bundle.putString(EXTRA_PACKAGE, this.packageName);
        Serializer serializer = new Serializer(bundle);
        encode(serializer);
        writeTo(serializer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + this.commandType + ")";
    }
}
