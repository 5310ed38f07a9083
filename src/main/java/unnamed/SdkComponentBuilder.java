/*
 * Collects the modules for SdkComponentImpl and builds it. Only applicationContextModule is
 * required. build fills every other unset module with a default instance, then passes the builder
 * itself to the component constructor, which reads these package-private fields. Four modules have
 * fluent setters; the rest can be assigned only from within the same package.
 */
package unnamed;

public final class SdkComponentBuilder {
    ContextModule applicationContextModule;
    FiltersModule filtersModule;
    SessionModule2 sessionModule;
    EncoderModule clientModule;
    ChatHeadsBuilder coordinatorModule;
    SessionModule dialogModule;
    StorageModule storageModule;
    AppModule browserModule;
    ManagerModule taskModule;
    SessionModule uiModule;
    AppModule2 utilModule;
    AppModule presenterModule;
    SchedulerModule bridgeModule;
    ListenerModule finalizedStudyModule;
    ConfigModule wrapperModule;
    NetworkModule trackingModule;
    StorageModule reportingModule;
    ParserModule surveyModule;

    /**
     * Kept private; outside code gets a builder through SdkComponentImpl.builder, which calls the
     * byte overload.
     */
    private SdkComponentBuilder() {
    }

    SdkComponentBuilder(byte b) {
        this();
    }

    public final ComponentInjector build() {
        // Checked first, so a missing context module fails before any defaults are created; the
        // component's ContextProvider is built from this module.
        if (this.applicationContextModule == null) {
            throw new IllegalStateException("applicationContextModule must be set");
        }
        if (this.filtersModule == null) {
            this.filtersModule = new FiltersModule();
        }
        if (this.sessionModule == null) {
            this.sessionModule = new SessionModule2();
        }
        if (this.clientModule == null) {
            this.clientModule = new EncoderModule();
        }
        if (this.coordinatorModule == null) {
            this.coordinatorModule = new ChatHeadsBuilder();
        }
        // dialogModule and uiModule share a type but get separate SessionModule instances. The
        // same holds for browserModule and presenterModule with AppModule, and for storageModule
        // and reportingModule with StorageModule.
        if (this.dialogModule == null) {
            this.dialogModule = new SessionModule();
        }
        if (this.storageModule == null) {
            this.storageModule = new StorageModule();
        }
        if (this.browserModule == null) {
            this.browserModule = new AppModule();
        }
        if (this.taskModule == null) {
            this.taskModule = new ManagerModule();
        }
        if (this.uiModule == null) {
            this.uiModule = new SessionModule();
        }
        if (this.utilModule == null) {
            this.utilModule = new AppModule2();
        }
        if (this.presenterModule == null) {
            this.presenterModule = new AppModule();
        }
        if (this.bridgeModule == null) {
            this.bridgeModule = new SchedulerModule();
        }
        if (this.finalizedStudyModule == null) {
            this.finalizedStudyModule = new ListenerModule();
        }
        if (this.wrapperModule == null) {
            this.wrapperModule = new ConfigModule();
        }
        if (this.trackingModule == null) {
            this.trackingModule = new NetworkModule();
        }
        if (this.reportingModule == null) {
            this.reportingModule = new StorageModule();
        }
        if (this.surveyModule == null) {
            this.surveyModule = new ParserModule();
        }
        // Defaults are written back into the builder, so calling build again yields a second
        // component that reuses the same module instances.
        return new SdkComponentImpl(this, (byte) 0);
    }

    public final SdkComponentBuilder listenerModule(ListenerModule iFinalizedStudyModule) {
        // Each setter rejects null with a NullPointerException naming the parameter and returns
        // this for chaining.
        if (iFinalizedStudyModule == null) {
            throw new NullPointerException("iFinalizedStudyModule");
        }
        this.finalizedStudyModule = iFinalizedStudyModule;
        return this;
    }

    public final SdkComponentBuilder contextModule(ContextModule applicationContextModule) {
        if (applicationContextModule == null) {
            throw new NullPointerException("applicationContextModule");
        }
        this.applicationContextModule = applicationContextModule;
        return this;
    }

    public final SdkComponentBuilder chatHeadsBuilder(ChatHeadsBuilder coordinatorModule) {
        if (coordinatorModule == null) {
            throw new NullPointerException("coordinatorModule");
        }
        this.coordinatorModule = coordinatorModule;
        return this;
    }

    public final SdkComponentBuilder filtersModule(FiltersModule filtersModule) {
        if (filtersModule == null) {
            throw new NullPointerException("filtersModule");
        }
        this.filtersModule = filtersModule;
        return this;
    }
}
