import ObnoRix.Base.SBEncoding;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElBuiltInHashFunction;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Digests a file with SHA-256 and prints the digest in hex and in Base64.
 *
 *     mvn -q -DskipTests package && java -cp target/classes example/Sha256File.java FILE
 */
public class Sha256File
{
    /** The library's algorithm number of SHA-256. */
    static final int SHA256 = 28932;

    public static void main(String[] args) throws Exception
    {
        if (args.length != 1)
        {
            System.err.println("usage: Sha256File FILE");
            System.exit(2);
        }
        TElBuiltInHashFunction hash = new TElBuiltInHashFunction(SHA256, null, null);
        byte[] digest;
        try (InputStream in = new FileInputStream(args[0]))
        {
            hash.update(in, 0); // 0: read to the end of the stream
            digest = hash.finish();
        }
        finally
        {
            hash.Free();
        }
        System.out.println("SHA-256 (hex):    " + SBUtils.binaryToString(digest).toLowerCase());
        System.out.println("SHA-256 (Base64): " + SBEncoding.base64EncodeArray(digest, false));
    }
}
