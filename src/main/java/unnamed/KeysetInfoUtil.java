package unnamed;

import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.KeysetInfo;
import java.nio.charset.Charset;

public abstract class KeysetInfoUtil {
    public static final int a;

    static {
        a = 0;
        Charset.forName("UTF-8");
    }

    /**
     * Builds a KeysetInfo from source: first its primary key id, then one KeyInfo for each key of
     * source in list order. Each KeyInfo carries the key's type url, status, prefix type and id.
     */
    public static KeysetInfo getKeysetInfo(Keyset source) {
        KeysetInfo.Builder builder = KeysetInfo.newBuilder();
        builder.setPrimaryKeyId(source.getPrimaryKeyId());
        for (Keyset.Key entry : source.getKeyList()) {
            KeysetInfo.KeyInfo.Builder entryBuilder = KeysetInfo.KeyInfo.newBuilder();
            entryBuilder.setTypeUrl(entry.getKeyData().getTypeUrl());
            entryBuilder.setStatus(entry.getStatus());
            entryBuilder.setOutputPrefixType(entry.getOutputPrefixType());
            entryBuilder.setKeyId(entry.getKeyId());
            builder.addKeyInfo(entryBuilder.build());
        }
        return builder.build();
    }
}
