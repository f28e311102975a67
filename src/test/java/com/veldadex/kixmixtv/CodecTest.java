/*
 * Checks the bridge's decoder probes against decoders registered in ShadowMediaCodecList.
 * ardAVSupportByList answers by MIME type, and ardAVSupportByCodec returns JSON with support, logV
 * and exception. logV is 4 after a full check and 1 when it failed early.
 */
package com.veldadex.kixmixtv;

import android.media.MediaFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 14: whether the device decodes a type, and the bundled H.265 sample. */
public class CodecTest extends AppHarness {

    /**
     * Registers a 1920x1080 video decoder, not an encoder, named after its MIME type.
     */
    private static void addDecoder(String mime) {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("decoder." + mime).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(mime, 1920, 1080)).setColorFormats(new int[]{21}).build())
                .build());
    }

    @Test
    public void supportIsReadFromTheDevicesDecoders() throws Exception {
        addDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC);
        assertTrue(bridge.ardAVSupportByList("video/hevc"));
        assertFalse(bridge.ardAVSupportByList("video/av01"));

        JSONObject result = new JSONObject(bridge.ardAVSupportByCodec(0, "", 0, 0));
        assertEquals(1, result.getInt("support"));
        assertEquals(4, result.getInt("logV"));
        assertEquals("", result.getString("exception"));
        // The check copies the bundled sample from assets to media/ in the cache dir, at its full
        // length.
        assertEquals(new File("src/main/assets/media/1s265.h265").length(),
                new File(activity.getCacheDir(), "media/1s265.h265").length());
    }

    @Test
    public void withoutADecoderTheSampleIsUnsupported() throws Exception {
        // With only an AVC decoder, the H.265 sample is unsupported, yet the check still reaches
        // logV 4.
        addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC);
        JSONObject result = new JSONObject(bridge.ardAVSupportByCodec(0, "", 0, 0));
        assertEquals(0, result.getInt("support"));
        assertEquals(4, result.getInt("logV"));
    }

    @Test
    public void aCheckThatThrowsIsReportedWithTheStepReached() throws Exception {
        // A plain file named media leaves no directory for the sample, so the check throws and the
        // message lands in exception.
        new File(activity.getCacheDir(), "media").createNewFile();
        JSONObject result = new JSONObject(bridge.ardAVSupportByCodec(1, "", 0, 0));
        assertEquals(0, result.getInt("support"));
        assertEquals(1, result.getInt("oneTap"));
        assertEquals(1, result.getInt("logV"));
        assertFalse(result.getString("exception").isEmpty());
    }
}
