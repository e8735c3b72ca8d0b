/*
 * A FileEncoder that also reports, for given Options, which Glide EncodeStrategy applies.
 */
package app.image.codec;

import com.bumptech.glide.load.EncodeStrategy;

public interface StrategyEncoder extends FileEncoder {
    EncodeStrategy getEncodeStrategy(Options options);
}
