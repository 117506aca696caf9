// Stand-in for Fabric Loader: reads fabric.mod.json, applies the mod's mixins with Mixin and starts the game.
package net.fabricmc.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;

/** Loads the mod in a new class loader at each start and runs the game; also the Mixin service. */
public class StandInLoader extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private static final ClassLoader PARENT = StandInLoader.class.getClassLoader();
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private static IMixinTransformer transformer;
    private static ClassLoader game;

    public static void main(String[] args) throws Exception {
        run(new InputStreamReader(System.in, StandardCharsets.UTF_8), System.out);
    }

    /** Starts the game with the mod loaded, reading the player's commands from in. */
    public static synchronized void run(Reader in, PrintStream out) throws Exception {
        JsonObject mod = new JsonParser().parse(new InputStreamReader(PARENT.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // The game, Fabric API and the packages of the mod's entrypoints are defined by the game's loader.
        List<String> entrypoints = new ArrayList<>();
        List<String> ours = new ArrayList<>(List.of("net.minecraft.", "net.fabricmc.fabric."));
        // Only client entrypoints given as plain class-name strings are read and run here. Fabric
        // Loader also accepts entrypoints written as objects with an adapter, and runs main
        // entrypoints before client ones.
        for (JsonElement element : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            String entrypoint = element.getAsString();
            entrypoints.add(entrypoint);
            ours.add(entrypoint.replaceAll("[^.]*$", ""));
        }
        if (transformer == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = ((StandInLoader) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
        }
        // A new class loader is made at each run, so the game's and the mod's classes and their
        // static state start fresh every time. Fabric Loader loads the game once per process, into
        // a single class loader.
        game = new ClassLoader(PARENT) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (ours.stream().noneMatch(name::startsWith)) {
                    return super.loadClass(name, resolve);
                }
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    byte[] code = transformer.transformClassBytes(name, name, bytes(name));
                    return defineClass(name, code, 0, code.length);
                }
            }
        };
        for (String entrypoint : entrypoints) {
            ((ClientModInitializer) game.loadClass(entrypoint).getConstructor().newInstance()).onInitializeClient();
        }
        game.loadClass("net.minecraft.class_310").getMethod("run", BufferedReader.class, PrintStream.class, String.class)
                .invoke(null, new BufferedReader(in), out, mod.get("id").getAsString());
    }

    @Override
    public String getName() {
        return "StandInLoader";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return PARENT.getResourceAsStream(name);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, game != null ? game : PARENT);
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, PARENT);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
        ClassNode node = new ClassNode();
        new ClassReader(bytes(name)).accept(node, readerFlags);
        return node;
    }

    private static byte[] bytes(String name) throws ClassNotFoundException {
        try (InputStream in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    private record Key(String name) implements IPropertyKey {
    }

    @Override
    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) {
        return (T) PROPERTIES.get(key);
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        PROPERTIES.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        return (T) PROPERTIES.getOrDefault(key, defaultValue);
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = PROPERTIES.get(key);
        return value != null ? value.toString() : defaultValue;
    }
}
