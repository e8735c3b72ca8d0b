package profilesource;

/** A source of profiles that an app may hand to the passport client. */
public interface ProfileDataSource {
}
