/*
 * Wraps a signature encoding, giving the superclass a copy of its first 25 bytes (zero-padded when
 * shorter) while getBytes returns the array it was given.
 */
package app.gms.common;

import java.util.Arrays;

public final class PackageSignature extends SignatureCertificate {
    public final byte[] signatureBytes;

    public PackageSignature(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.signatureBytes = bytes;
    }

    @Override
    public final byte[] getBytes() {
        return this.signatureBytes;
    }
}
