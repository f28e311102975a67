// Stand-in for the codec-probe library's checker: learns a sample's codec from its Annex-B
// stream header and asks MediaCodecList whether a decoder exists for it.
package media.codec.probe;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import media.codec.probe.result.SupportResult;

public class CodecSupportChecker {

    private static final int HEADER_BYTES = 64 * 1024;
    private static final Map<String, SupportResult> cache = new HashMap<>();

    /** Tells whether a decoder exists for the mime type. */
    public SupportResult checkList(String mimeType) {
        return new SupportResult(hasDecoder(mimeType), "");
    }

    /**
     * Reads the sample's stream header to learn its codec and tells whether a decoder exists.
     * With saveToCache the answer is kept per mime type and reused. The last three arguments
     * are passed as null by the caller and not used.
     */
    public SupportResult checkFile(File file, boolean saveToCache, Object unused1,
                                   Object unused2, Object unused3) {
        String mimeType;
        try {
            mimeType = detectMimeType(readHeader(file));
        } catch (IOException e) {
            return new SupportResult(false, "cannot read " + file + ": " + e.getMessage());
        }
        if (mimeType == null) {
            return new SupportResult(false, "unknown stream format in " + file);
        }
        if (saveToCache) {
            synchronized (cache) {
                SupportResult cached = cache.get(mimeType);
                if (cached != null) return cached;
            }
        }
        SupportResult result = new SupportResult(hasDecoder(mimeType), "");
        if (saveToCache) {
            synchronized (cache) {
                cache.put(mimeType, result);
            }
        }
        return result;
    }

    private static boolean hasDecoder(String mimeType) {
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) return true;
            }
        }
        return false;
    }

    private static byte[] readHeader(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[HEADER_BYTES];
            int length = 0;
            int n;
            while (length < buffer.length
                    && (n = in.read(buffer, length, buffer.length - length)) != -1) {
                length += n;
            }
            byte[] header = new byte[length];
            System.arraycopy(buffer, 0, header, 0, length);
            return header;
        }
    }

    /**
     * Walks the Annex-B start codes (00 00 01) and decides by the first parameter set found:
     * an H.264 SPS (type 7 in the one-byte header) gives video/avc, an HEVC VPS, SPS or PPS
     * (types 32, 33, 34 in the two-byte header, base layer) gives video/hevc.
     */
    static String detectMimeType(byte[] data) {
        for (int i = 0; i + 4 < data.length; i++) {
            if (data[i] != 0 || data[i + 1] != 0 || data[i + 2] != 1) continue;
            int b0 = data[i + 3] & 0xFF;
            int b1 = data[i + 4] & 0xFF;
            if ((b0 & 0x80) != 0) continue; // forbidden_zero_bit set: not a NAL unit header
            if ((b0 & 0x1F) == 7) {
                return MediaFormat.MIMETYPE_VIDEO_AVC;
            }
            int hevcType = (b0 >> 1) & 0x3F;
            int layerId = ((b0 & 1) << 5) | (b1 >> 3);
            int temporalIdPlus1 = b1 & 0x07;
            if (hevcType >= 32 && hevcType <= 34 && layerId == 0 && temporalIdPlus1 != 0) {
                return MediaFormat.MIMETYPE_VIDEO_HEVC;
            }
        }
        return null;
    }
}
