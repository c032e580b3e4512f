package ObnoRix.Base;

public final class SBSharedResource {
}
