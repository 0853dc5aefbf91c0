/*
 * Tests HTTPStoreDataManager's static calls against a JUnit TemporaryFolder, which is removed
 * after each test. Both init forms must return 0 for a store folder and a cache path.
 * deleteAllCachData must clear the files and empty folders directly inside the given folder, must
 * leave the contents of a non-empty folder, and must return 0 without deleting anything when given
 * a plain file or a missing path.
 */
package com.lanlaza.httpretrievestoresample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HTTPStoreDataManagerTest {
    @Rule
    public final TemporaryFolder mTemp = new TemporaryFolder();

    @Test
    public void initGoesToTheJniLibrary() throws Exception {
        String folder = mTemp.newFolder("store").getPath();
        assertEquals(0, HTTPStoreDataManager.initManager(folder, folder + "/cache"));
        assertEquals(0, HTTPStoreDataManager.initManagerMulti(new Object(), folder, folder + "/cache"));
    }

    @Test
    public void deleteAllCachDataEmptiesOnlyTheFolderItself() throws Exception {
        File cache = mTemp.newFolder("cache");
        File file = new File(cache, "segment.ts");
        File emptyDir = new File(cache, "empty");
        File fullDir = new File(cache, "full");
        File inner = new File(fullDir, "inner.ts");
        // The && stops at the first step that fails, so a false here means the tree was not built
        // and the later checks would prove nothing.
        assertTrue(file.createNewFile() && emptyDir.mkdir() && fullDir.mkdir() && inner.createNewFile());

        assertEquals(0, HTTPStoreDataManager.deleteAllCachData(cache.getPath()));
        assertFalse(file.exists());
        assertFalse(emptyDir.exists());
        // The non-empty folder's file survives. Whether the folder itself remains is not checked.
        assertTrue(inner.exists());
    }

    @Test
    public void deleteAllCachDataLeavesAPlainFileOrMissingPath() throws Exception {
        File plain = mTemp.newFile("plain.ts");
        assertEquals(0, HTTPStoreDataManager.deleteAllCachData(plain.getPath()));
        assertTrue(plain.exists());
        // A path that does not exist still returns 0 rather than an error code.
        assertEquals(0, HTTPStoreDataManager.deleteAllCachData(new File(mTemp.getRoot(), "missing").getPath()));
    }
}
