package handler

/** The factory MainDispatcherLoader looks for; the loader builds the main HandlerDispatcher itself once one is found. */
class MainDispatcherFactory
