// Stand-in for the codec-probe library's asset copier: copies an assets folder to a folder on
// disk through AssetManager.
package media.codec.probe;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetCopier {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /** Copies assets/assetDir, with its subfolders, to destDir/assetDir. */
        public void copyAssets(Context context, String assetDir, String destDir)
                throws IOException {
            copy(context.getAssets(), assetDir, new File(destDir, assetDir));
        }

        private void copy(AssetManager assets, String path, File target) throws IOException {
            String[] children = assets.list(path);
            if (children != null && children.length > 0) {
                target.mkdirs();
                for (String child : children) {
                    copy(assets, path + "/" + child, new File(target, child));
                }
                return;
            }
            target.getParentFile().mkdirs();
            try (InputStream in = assets.open(path);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                }
            }
        }
    }
}
