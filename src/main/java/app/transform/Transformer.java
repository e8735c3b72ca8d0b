package app.transform;

import app.image.codec.Options;

import engine.Lazy;

/**
 * The interface for data transformers. A transformer converts input data,
 * potentially using the provided {@link Options} to control the transformation behavior.
 */
public interface Transformer {

    /**
     * Returns the transformed data; options may steer how it is converted.
     */
    Lazy transform(Lazy data, Options options);
}
