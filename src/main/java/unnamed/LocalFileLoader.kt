package unnamed

/**
 * The home screen's user-interaction slot (BusinessContainer.user, built by HomeDependencyFactory).
 * No member of it is used anywhere yet.
 */
class LocalFileLoader
