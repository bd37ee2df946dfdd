/*
 * Keeps packs grouped by nesting level, where a level key is built from a stack of pack ids pushed
 * as the caller descends into a pack. addPack files a pack under the current key and links it to
 * the parent chosen by the last addLevel call. addLevel looks that parent up among all loaded
 * packs, so the parent must already have been added before descending into it. popFromPackPrefix
 * climbs back up one level, and the query methods read either the current level or every level at
 * once.
 */
package mobi.selvito.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import mobi.selvito.D;

import org.apache.commons.lang.StringUtils;

public class PacksLevelContainer {

    /**
     * First stack entry, pushed by addPack when the stack is empty;
     * getPathPrefixForCurrentPacksLocations strips its length from the front of the level key.
     */
    private static final String ROOT = "ROOT";
    private Pack currentParent;
    /**
     * Ids from the root downwards; for example [ROOT, a] gives the level key "ROOT/a/".
     */
    private Stack<String> packPrefix = new Stack<String>();
    /**
     * Maps a level key to that level's packs by id; LinkedHashMap keeps insertion order, so the
     * lists come back in the order the packs were added.
     */
    private Map<String, Map<String, Pack>> packsAtLevel = new LinkedHashMap<String, Map<String, Pack>>();
    private Map<String, Pack> parentsAtLevel = new LinkedHashMap<String, Pack>();

    private void addPack(String level, Pack pack) {
        if (packsAtLevel.get(level) == null) {
            packsAtLevel.put(level, new LinkedHashMap<String, Pack>());
        }
        pack.setParent(getCurrentParent());
        // Each later pack at the same level overwrites this entry, and a pack whose id is already
        // present replaces the earlier one in the level map.
        parentsAtLevel.put(level, pack);
        packsAtLevel.get(level).put(pack.getId(), pack);
    }

    public void addLevel(Pack pack) {
        // Null if no pack with this id has been added yet, in which case packs added below it get
        // a null parent.
        currentParent = getPackage(pack.getId());
        packPrefix.add(pack.getId());
    }

    public boolean isRootLevelPacks() {
        return (packPrefix.isEmpty() || packPrefix.size() == 1);
    }

    public boolean isOnChildPackLevel() {
        return !isRootLevelPacks();
    }

    public void addPack(Pack pack) {
        if (packPrefix.isEmpty()) {
            packPrefix.add(ROOT);
        }
        addPack(getCurrentLevelKey(), pack);
    }

    public Collection<Pack> getPacksAtCurrentLevel() {
        return getPacksAtThisLevel();
    }

    public void popFromPackPrefix() {
        packPrefix.pop();
    }

    public boolean hasPacksAtCurrentLevel() {
        return !getPacksAtCurrentLevel().isEmpty();
    }

    /**
     * Only the pack map is reset; the prefix stack, current parent and parentsAtLevel keep their
     * values.
     */
    public void clear() {
        packsAtLevel = new LinkedHashMap<String, Map<String, Pack>>();
    }

    public Pack getPackage(String packageId) {
        for (Pack pack : getAllPacks()) {
            if (pack.getId().equals(packageId)) {
                return pack;
            }
        }
        return null;
    }

    public List<Pack> getAllPacks() {
        List<Pack> result = new ArrayList<Pack>();
        for (Map<String, Pack> levelPacks : packsAtLevel.values()) {
            result.addAll(levelPacks.values());
        }
        return result;
    }

    private Collection<Pack> getPacksAtThisLevel() {
        Map<String, Pack> map = packsAtLevel.get(getCurrentLevelKey());
        return map != null ? map.values() : new ArrayList<Pack>();
    }

    public void removePack(Pack p) {
        for (Map.Entry<String, Map<String, Pack>> entry : packsAtLevel.entrySet()) {
            if (entry.getValue().keySet().contains(p.getId())) {
                // Removes the id from every level that holds it, not just the first match.
                packsAtLevel.get(entry.getKey()).remove(p.getId());
            }
        }
    }

    public String getPathPrefixForCurrentPacksLocations() {
        String currentLevelKey = getCurrentLevelKey();
        // Drops the ROOT text, so "ROOT/a/" becomes "/a/" and "ROOT/" becomes "/".
        return StringUtils.isEmpty(currentLevelKey) ? "" : currentLevelKey.substring(ROOT.length(), currentLevelKey.length());
    }

    private String getCurrentLevelKey() {
        String res = "";
        for (String s : packPrefix) {
            res += "/" + s;
        }
        if (!StringUtils.isEmpty(res)) {
            res += "/";
            // Strips the leading slash: [ROOT, a] builds "/ROOT/a/" and returns "ROOT/a/".
            return res.substring(1, res.length());
        } else {
            return "";
        }
    }

    public boolean hasLoadedAnyPacks() {
        return !getAllPacks().isEmpty();
    }

    public List<Pack> getActivePacks() {
        List<Pack> result = new ArrayList<Pack>();

        for (Pack p : getAllPacks()) {
            if (p.isActive()) result.add(p);
        }
        return result;
    }

    public boolean hasSomethingToPurchase() {
        for (Pack p : getAllPacks()) {
            if (!p.isActive()) return true;
        }
        return false;
    }

    public ArrayList<Pack> getPacksSorted() {
        Collection<Pack> packs = getPacksAtThisLevel();
        if (packs.isEmpty()) {
            // An empty current level restarts the app, but the empty list is still returned to the
            // caller.
            D.getNavigator().startAppAgain();
        }
        return new ArrayList<Pack>(packs);
    }

    public Pack getCurrentParent() {
        return currentParent;
    }
}
