package appbasic.parser;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import appbasic.core.Object3d;

/**
 * Stand-in for the 3D engine's OBJ reader. It reads the raw resource named "package:raw/name" and
 * makes one Object3d for each "o" name in it; nothing is drawn, so the geometry is not kept.
 */
public class ObjParser {

    private final Resources resources;
    private final String resourceName;
    private final Map<String, Object3d> objects = new HashMap<>();

    public ObjParser(Resources resources, String resourceName) {
        this.resources = resources;
        this.resourceName = resourceName;
    }

    public void parse() {
        int id = resources.getIdentifier(resourceName, null, null);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resources.openRawResource(id)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("o ")) {
                    objects.put(line.substring(2).trim(), new Object3d());
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Object3d getParsedObject(String name) {
        return objects.get(name);
    }
}
