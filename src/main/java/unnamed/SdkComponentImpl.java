/*
 * Wires the SDK's object graph and injects its activities, receiver and coordinator. The
 * constructor reads the modules from an SdkComponentBuilder and creates every provider and members
 * injector once, storing them in fields. Each step comes after the steps whose output it consumes.
 * Providers create or return objects, and members injectors fill fields of existing ones. The
 * public inject overloads and getSession only read these fields, so the graph is fixed after
 * construction, though unwrapped providers may be asked for new objects on each call.
 */
package unnamed;

import com.zalviria.sdk.browser.InnerBrowser;
import com.zalviria.sdk.browser.ReadMoreActivity;
import com.zalviria.sdk.coordinator.CloseAppBroadcastReceiver;
import com.zalviria.sdk.intercept.InterceptActivity;
import com.zalviria.sdk.task.TaskBarActivity;
import com.zalviria.sdk.task.TooltipActivity;

public final class SdkComponentImpl implements ComponentInjector {
  /**
   * Computed at class load; false when assertions are enabled for this class, so the builder null
   * check runs only then.
   */
  private static boolean assertionsDisabled = !SdkComponentImpl.class.desiredAssertionStatus();

  /**
   * Each field holds one node of the graph. Provider fields yield objects through get, and
   * MembersInjector fields fill an object passed to injectMembers. Names do not always match what
   * is held: for example, cacheProvider yields the Logger2 and browserProvider the DensityHelper.
   */
  private Provider queueManagerProvider;
  private MembersInjector schedulerProvider;
  private Provider cacheProvider;
  private MembersInjector pageStoreProvider;
  private Provider pageLoaderProvider;
  private MembersInjector sessionStoreProvider;
  private Provider bufferProvider;
  private Provider contextProvider;
  private MembersInjector webViewProvider;
  private Provider uiHandlerProvider;
  private Provider registryProvider;
  private Provider preferencesProvider;
  private MembersInjector bundleProvider;
  private Provider filterProvider2;
  private Provider wrapperProvider;
  private MembersInjector sessionProvider;
  private Provider trackerProvider;
  private MembersInjector eventProvider;
  private Provider timerProvider;
  private MembersInjector dispatcherProvider2;
  private Provider listenerProvider;
  private MembersInjector reportProvider;
  private Provider receiverProvider;
  private MembersInjector gateProvider;
  private Provider taskProvider;
  private Provider filtersProvider;
  private Provider stringProvider;
  private MembersInjector optionsProvider;
  private Provider factoryProvider;
  private MembersInjector connectionProvider;
  private Provider sessionManagerProvider;
  private Provider dataProvider;
  private MembersInjector modelProvider;
  private Provider dialogProvider;
  private Provider sessionHolderProvider;
  private MembersInjector layoutProvider;
  private Provider alertProvider;
  private Provider actionProvider;
  private MembersInjector storeProvider;
  private Provider viewProvider;
  private Provider menuProvider;
  private Provider eventBusProvider;
  private MembersInjector bridgeProvider;
  private Provider stateProvider;
  private MembersInjector pipelineProvider;
  private Provider clientProvider;
  private MembersInjector engineProvider;
  private Provider handlerProvider;
  private Provider clockProvider;
  private MembersInjector adapterProvider;
  private Provider renderProvider;
  private MembersInjector resolverProvider;
  private Provider loaderProvider;
  private MembersInjector connectorProvider;
  private Provider pollerProvider;
  private Provider mapperProvider;
  private MembersInjector decoderProvider;
  private Provider sinkProvider;
  private Provider logProvider;
  private Provider keyProvider;
  private MembersInjector controllerProvider;
  private Provider storageProvider;
  private MembersInjector cookieProvider;
  private Provider vaultProvider;
  private Provider collectorProvider;
  private MembersInjector coordinatorProvider;
  private Provider ioProvider;
  private MembersInjector streamProvider;
  private Provider fileProvider;
  private MembersInjector channelProvider;
  private Provider parserProvider;
  private MembersInjector requestProvider;
  private Provider responseProvider;
  private MembersInjector timeoutProvider;
  private Provider jobProvider;
  private MembersInjector surveyProvider;
  private Provider questionProvider;

  private Provider overlayProvider;
  private MembersInjector animatorProvider;
  private Provider browserProvider;
  private MembersInjector widgetProvider;
  private Provider panelProvider;
  private Provider tabProvider;
  private Provider notifierProvider;
  private Provider observerProvider;
  private MembersInjector modalProvider;
  private Provider dispatchProvider;
  private Provider gestureProvider;
  private MembersInjector sessionMonitorProvider;
  private Provider monitorProvider;
  private MembersInjector presenterProvider;
  private MembersInjector interceptProvider;
  private MembersInjector configProvider;
  private Provider settingsProvider;
  private MembersInjector innerBrowserProvider;
  private MembersInjector taskBarProvider;
  private MembersInjector tooltipPresenterProvider;
  private MembersInjector readMoreProvider;
  private Provider appProvider;
  private MembersInjector closeAppProvider;

  /**
   * Order matters. Fields start null and each create call stores the providers it is given, so a
   * line moved above the lines that set its inputs would hand null to that factory.
   */
  private SdkComponentImpl(SdkComponentBuilder builder) {
    if (!assertionsDisabled) {
      if (builder == null) {
        throw new AssertionError();
      }
    }

    // utilModule
    queueManagerProvider = MemoizedProvider.of(ProvidesUtilFactory.create(builder.utilModule));

    // queueManagerProvider, set just above from PacketQueueManager.getInstance, must exist before
    // this injector, which the Logger2 factory then uses. The wrapped Logger2 becomes
    // cacheProvider, which most later steps read.
    schedulerProvider = QueueManagerMembersInjector.create(queueManagerProvider);

    // utilModule
    cacheProvider = MemoizedProvider.of(ProvidesCacheFactory.create(builder.utilModule, schedulerProvider));

    pageStoreProvider = DatacenterConfigMembersInjector.create(cacheProvider);

    // utilModule
    pageLoaderProvider = PageNavigatorFactory.create(builder.utilModule, pageStoreProvider);

    // pageLoaderProvider, set just above without MemoizedProvider.of, feeds this injector.
    // ProvidesBufferFactory then runs the injector on its SurveyUrls, and the wrapped result is
    // bufferProvider.
    this.sessionStoreProvider = SurveyUrlsMembersInjector.create(pageLoaderProvider);

    // utilModule
    bufferProvider = MemoizedProvider.of(ProvidesBufferFactory.create(builder.utilModule, sessionStoreProvider));

    // applicationContextModule
    contextProvider = ContextProvider.create(builder.applicationContextModule);

    // contextProvider, built just above from applicationContextModule, supplies the Context for
    // the screen info injector, which feeds the wrapped touch interceptor factory as
    // uiHandlerProvider.
    webViewProvider = ScreenInfoMembersInjector.create(contextProvider);

    // utilModule
    uiHandlerProvider = MemoizedProvider.of(TouchInterceptorFactory.create(builder.utilModule, webViewProvider));

    // sessionModule
    registryProvider = MemoizedProvider.of(ProvidesRegistryFactory.create(builder.sessionModule));

    // utilModule
    preferencesProvider = MemoizedProvider.of(ProvidesPreferencesFactory.create(builder.utilModule, Sinks.<ParamStore>nullSink()));

    // registryProvider (StudySettings) and preferencesProvider (ParamStore) are set just above.
    // This injector reads the registry, and ConfigStoreFactory below turns it into
    // filterProvider2, the first provider passed to FilterListProvider and so the one cast to
    // RandomFilter.
    this.bundleProvider = RandomFilterMembersInjector.create(registryProvider);

    // filtersModule
    filterProvider2 = ConfigStoreFactory.create(builder.filtersModule, bundleProvider);

    // utilModule
    wrapperProvider = MemoizedProvider.of(ProvidesWrapperFactory.create(builder.utilModule, cacheProvider));

    // Pairs with EventBusFactory below to make trackerProvider, the second provider passed to
    // FilterListProvider and so the one cast to IpFilter.
    this.sessionProvider = IpFilterInjector.create(registryProvider, bufferProvider, wrapperProvider, cacheProvider);

    // filtersModule
    trackerProvider = EventBusFactory.create(builder.filtersModule, sessionProvider);

    // Pairs with SessionStoreFactory to make timerProvider, the third provider, which is cast to
    // DeviceAndOsFilter.
    this.eventProvider = DeviceAndOsFilterInjector.create(contextProvider, registryProvider, uiHandlerProvider, cacheProvider);

    // filtersModule
    timerProvider = SessionStoreFactory.create(builder.filtersModule, eventProvider);

    // Pairs with UserStoreFactory to make listenerProvider, the fourth provider, which is cast to
    // EnableFilter.
    this.dispatcherProvider2 = EnableFilterInjector.create(registryProvider, cacheProvider);

    // filtersModule
    listenerProvider = UserStoreFactory.create(builder.filtersModule, dispatcherProvider2);

    // Pairs with AnalyticsFactory to make receiverProvider, the fifth provider, which is cast to
    // ScreenFilter.
    this.reportProvider = ScreenFilterMembersInjector.create(this.contextProvider, registryProvider, uiHandlerProvider, cacheProvider);

    // filtersModule
    receiverProvider = AnalyticsFactory.create(builder.filtersModule, reportProvider);

    // Feeds FilterProvider, giving taskProvider, the sixth provider, which is cast to
    // CookieFilter. taskProvider is not wrapped and FilterProvider builds a new CookieFilter on
    // each get, so every get returns a distinct cookie filter.
    this.gateProvider = CookieFilterInjector.create(contextProvider, registryProvider, preferencesProvider, cacheProvider);

    // filtersModule
    taskProvider = FilterProvider.create(builder.filtersModule, gateProvider);

    // filtersModule
    filtersProvider = FilterListProvider.create(builder.filtersModule, filterProvider2, trackerProvider, timerProvider, listenerProvider, receiverProvider, taskProvider);

    // utilModule
    stringProvider = MemoizedProvider.of(ErrorReporterFactory.create(builder.utilModule));

    // filtersProvider, set just above, builds a new list from builder.filtersModule's flags at
    // each get. Calling disableAll or disableTracker on that module after build therefore still
    // changes the lists produced later.
    optionsProvider = JsonInterceptorInjector.create(bufferProvider, uiHandlerProvider, registryProvider, preferencesProvider, filtersProvider, taskProvider, cacheProvider, wrapperProvider, stringProvider);

    // sessionModule
    factoryProvider = MemoizedProvider.of(ProvidesListenerFactory.create(builder.sessionModule, optionsProvider));

    // Feeds AnalyticsLoggerFactory; the resulting sessionManagerProvider is not wrapped in
    // MemoizedProvider.of and is what getSession reads.
    connectionProvider = AnalyticsLoggerInjector.create(bufferProvider, preferencesProvider, cacheProvider, wrapperProvider, queueManagerProvider);

    // utilModule
    sessionManagerProvider = AnalyticsLoggerFactory.create(builder.utilModule, connectionProvider);

    // clientModule
    dataProvider = MemoizedProvider.of(StudyFactoryProvider.create(builder.clientModule, Sinks.nullSink()));

    // dataProvider, set just above from clientModule with Sinks.nullSink() as its injector, is
    // wrapped and read by many later steps.
    modelProvider = ResourceManagerInjector.create(dataProvider, wrapperProvider, cacheProvider, stringProvider);

    // clientModule
    dialogProvider = MemoizedProvider.of(MembersInjectingProvider.create(builder.clientModule, modelProvider));

    // clientModule
    MemoizedProvider.of(EncoderFactory.create(builder.clientModule));

    // dialogModule
    sessionHolderProvider = MemoizedProvider.of(SessionHolderFactory.create(builder.dialogModule));

    // sessionHolderProvider, set just above from dialogModule, later feeds the SessionFactory
    // gesture provider and the intercept activity injector.
    layoutProvider = MembersInjectorImpl.create(cacheProvider, dataProvider);

    // storageModule
    alertProvider = MemoizedProvider.of(StorageFactory.create(builder.storageModule, contextProvider, layoutProvider));

    // reportingModule
    actionProvider = MemoizedProvider.of(SystemInfoParamsFactory.create(builder.reportingModule, Sinks.nullSink()));

    // alertProvider and actionProvider, set just above, come from storageModule and
    // reportingModule, which are separate StorageModule instances.
    storeProvider = AppInfoMembersInjector.create(contextProvider);

    // utilModule
    viewProvider = MemoizedProvider.of(UserSessionFactory.create(builder.utilModule, storeProvider));

    // bridgeModule
    menuProvider = MemoizedProvider.of(AnalyticsTrackerFactory.create(builder.bridgeModule));

    // presenterModule
    eventBusProvider = MemoizedProvider.of(TrackingPacketFactory.create(builder.presenterModule, Sinks.nullSink()));

    // menuProvider and eventBusProvider are set just above. This injector feeds SchedulerFactory,
    // wrapped as stateProvider, which many later injectors read.
    bridgeProvider = VideoCaptureInjector.create(menuProvider, uiHandlerProvider, preferencesProvider, contextProvider, eventBusProvider);

    // bridgeModule
    stateProvider = MemoizedProvider.of(SchedulerFactory.create(builder.bridgeModule, bridgeProvider));

    // The first argument is Sinks.nullSink() rather than a provider. This injector feeds
    // ConfigProvider, wrapped as clientProvider.
    pipelineProvider = DialogManagerInjector.create(Sinks.nullSink(), contextProvider, dataProvider, cacheProvider, queueManagerProvider, stateProvider);

    // wrapperModule
    clientProvider = MemoizedProvider.of(ConfigProvider.create(builder.wrapperModule, pipelineProvider));

    // Takes eight providers in this order. handlerProvider below wraps the resulting
    // SystemInfoSender factory in MemoizedProvider.of.
    engineProvider = SystemInfoSenderMembersInjector.create(actionProvider, uiHandlerProvider, viewProvider, clientProvider, bufferProvider, wrapperProvider, cacheProvider, queueManagerProvider);

    // reportingModule
    handlerProvider = MemoizedProvider.of(SystemInfoSenderFactory.create(builder.reportingModule, engineProvider));

    // storageModule
    clockProvider = MemoizedProvider.of(ImagePoolFactory.create(builder.storageModule));

    // Feeds TrackingPacket2Factory, which is left unwrapped as renderProvider and is consumed by
    // the tracking manager injector below.
    adapterProvider = TrackingPacketMembersInjector.create(bufferProvider, wrapperProvider, queueManagerProvider, cacheProvider);

    // presenterModule
    renderProvider = TrackingPacket2Factory.create(builder.presenterModule, adapterProvider);

    resolverProvider = BatcherMembersInjector.create(cacheProvider);

    // presenterModule
    loaderProvider = MemoizedProvider.of(EventBatcherFactory.create(builder.presenterModule, resolverProvider));

    // loaderProvider, the event batcher, is set just above. This injector feeds
    // ServiceRegistryFactory, wrapped as pollerProvider and reused by the activity tracker, auto
    // touch intercept and coordinator injectors.
    connectorProvider = TrackingManagerMembersInjector.create(contextProvider, preferencesProvider, renderProvider, cacheProvider, loaderProvider, queueManagerProvider);

    // presenterModule
    pollerProvider = MemoizedProvider.of(ServiceRegistryFactory.create(builder.presenterModule, connectorProvider, eventBusProvider, uiHandlerProvider, loaderProvider));

    // presenterModule
    mapperProvider = ListFactory.create(builder.presenterModule, pollerProvider, stateProvider);

    // mapperProvider, set just above, combines pollerProvider and stateProvider. This injector
    // feeds the wrapped ContextServiceFactory, sinkProvider.
    decoderProvider = TouchViewMembersInjector.create(mapperProvider, eventBusProvider, cacheProvider);

    // presenterModule
    sinkProvider = MemoizedProvider.of(ContextServiceFactory.create(builder.presenterModule, decoderProvider, contextProvider));

    // finalizedStudyModule
    logProvider = ListenerFactory.create(builder.finalizedStudyModule);

    // utilModule
    keyProvider = MemoizedProvider.of(ViewRegistryFactory.create(builder.utilModule, Sinks.nullSink()));

    // logProvider from finalizedStudyModule and keyProvider are set just above; keyProvider is
    // built with Sinks.nullSink() as its injector.
    controllerProvider = ActivityTrackerInjector.create(eventBusProvider, pollerProvider, uiHandlerProvider, keyProvider);

    // presenterModule
    storageProvider = ActivityTrackerFactory.create(builder.presenterModule, controllerProvider);

    // Feeds ProvidesVaultFactory, and collectorProvider on the next line uses Sinks.nullSink().
    // Neither is wrapped, so each get builds a new HttpPacketSender or PacketInfo.
    this.cookieProvider = InjectorFactory.create(wrapperProvider, cacheProvider, queueManagerProvider);

    // utilModule
    vaultProvider = ProvidesVaultFactory.create(builder.utilModule, cookieProvider);

    collectorProvider = ProvidesCollectorFactory.create(builder.utilModule, Sinks.<PacketInfo>nullSink());

    // Takes 23 providers in a fixed positional order that must match
    // BaseCoordinatorInjector.create. The resulting injector is used by the TrackingCoordinator,
    // SurveyActivity and ExitSurvey injectors below.
    this.coordinatorProvider = BaseCoordinatorInjector.create(registryProvider, dataProvider, contextProvider, sessionHolderProvider, alertProvider, handlerProvider, clockProvider, pollerProvider, stateProvider, taskProvider, uiHandlerProvider, bufferProvider, dialogProvider, preferencesProvider, cacheProvider, sinkProvider, logProvider, storageProvider, clientProvider, viewProvider, vaultProvider, collectorProvider, queueManagerProvider);

    // browserModule
    ioProvider = MemoizedProvider.of(ClockFactory.create(builder.browserModule, Sinks.nullSink()));

    // ioProvider, set just above from browserModule, is wrapped. This injector feeds
    // PreferencesFactory, whose fileProvider is not wrapped.
    this.streamProvider = NotificationHelperInjector.create(ioProvider);

    // browserModule
    fileProvider = PreferencesFactory.create(builder.browserModule, streamProvider, contextProvider);

    // Feeds AutoTouchInterceptManagerFactory, wrapped as parserProvider.
    this.channelProvider = AutoTouchInterceptManagerMembersInjector.create(sinkProvider, uiHandlerProvider, cacheProvider, pollerProvider);

    // presenterModule
    parserProvider = MemoizedProvider.of(AutoTouchInterceptManagerFactory.create(builder.presenterModule, channelProvider));

    // Feeds Session2Factory from trackingModule, wrapped as responseProvider.
    this.requestProvider = PreferencesSessionInjector.create(fileProvider, dataProvider);

    // trackingModule
    responseProvider = MemoizedProvider.of(Session2Factory.create(builder.trackingModule, requestProvider));

    // Feeds TimeoutProvider from coordinatorModule. The resulting jobProvider is not wrapped and
    // is passed to three later injectors.
    this.timeoutProvider = AppCloseDetectorInjector.create(uiHandlerProvider, cacheProvider);

    // coordinatorModule
    jobProvider = TimeoutProvider.create(builder.coordinatorModule, timeoutProvider);

    // Feeds ChatConfigProvider, wrapped as questionProvider, which the study coordinator injector
    // and TimerFactory use.
    this.surveyProvider = TrackingCoordinatorInjector.create(coordinatorProvider, taskProvider, ioProvider, fileProvider, parserProvider, responseProvider, jobProvider, stringProvider);

    // coordinatorModule
    questionProvider = MemoizedProvider.of(ChatConfigProvider.create(builder.coordinatorModule, surveyProvider));

    // taskModule
    overlayProvider = ViewFactoryProvider.create(builder.taskModule);

    // overlayProvider from taskModule is set just above. This injector and contextProvider feed
    // ProvidesContextHolderFactory, wrapped as browserProvider.
    animatorProvider = DensityHelperMembersInjector.create(contextProvider);

    // utilModule
    browserProvider = MemoizedProvider.of(ProvidesContextHolderFactory.create(builder.utilModule, animatorProvider, contextProvider));

    // Feeds ChatHeadsManagerProvider, wrapped as panelProvider. tabProvider, notifierProvider and
    // observerProvider follow from uiModule and surveyModule.
    widgetProvider = ChatHeadsManagerInjector.create(dataProvider, overlayProvider, cacheProvider, browserProvider, contextProvider, uiHandlerProvider);

    // taskModule
    panelProvider = MemoizedProvider.of(ChatHeadsManagerProvider.create(builder.taskModule, widgetProvider));

    // uiModule
    tabProvider = MemoizedProvider.of(TaskBarModelFactory.create(builder.uiModule, dataProvider));

    // surveyModule
    notifierProvider = MemoizedProvider.of(ParserFactory.create(builder.surveyModule));

    // uiModule
    observerProvider = MemoizedProvider.of(ActionHolderFactory.create(builder.uiModule));

    // Feeds ChatSessionProvider, wrapped as dispatchProvider. gestureProvider below comes
    // unwrapped from dialogModule and sessionHolderProvider.
    this.modalProvider = SurveyActivityInjector.create(coordinatorProvider, clockProvider, parserProvider, panelProvider, tabProvider, taskProvider, notifierProvider, jobProvider, observerProvider);

    // coordinatorModule
    dispatchProvider = MemoizedProvider.of(ChatSessionProvider.create(builder.coordinatorModule, modalProvider));

    // dialogModule
    gestureProvider = SessionFactory.create(builder.dialogModule, sessionHolderProvider);

    // Feeds SchedulerProvider, wrapped as monitorProvider, which goes with questionProvider and
    // dispatchProvider into the study coordinator injector.
    this.sessionMonitorProvider = ExitSurveyInjector.create(coordinatorProvider, jobProvider, ioProvider, fileProvider, factoryProvider, stringProvider, cacheProvider);

    // coordinatorModule
    monitorProvider = MemoizedProvider.of(SchedulerProvider.create(builder.coordinatorModule, sessionMonitorProvider));

    this.presenterProvider = StudyCoordinatorInjector.create(registryProvider, factoryProvider, bufferProvider, preferencesProvider, questionProvider, dispatchProvider, monitorProvider, cacheProvider, pollerProvider, stateProvider, ioProvider, stringProvider);

    // This injector and the activity and receiver injectors after it take Sinks.nullSink() as
    // their first argument.
    this.interceptProvider = InterceptActivityInjector.create(Sinks.<InterceptActivity>nullSink(), sessionHolderProvider, gestureProvider, stateProvider);

    // Feeds StudyStateFactory, wrapped as settingsProvider and shared by the inner browser, task
    // bar and read more injectors.
    this.configProvider = ConfirmDialogMembersInjector.create(dataProvider);

    // utilModule
    settingsProvider = MemoizedProvider.of(StudyStateFactory.create(builder.utilModule, configProvider));

    this.innerBrowserProvider = InnerBrowserMembersInjector.create(Sinks.<InnerBrowser>nullSink(), alertProvider, clockProvider, clientProvider, dataProvider, settingsProvider, logProvider, stateProvider);

    this.taskBarProvider = TaskBarActivity_MembersInjector.create(Sinks.<TaskBarActivity>nullSink(), browserProvider, tabProvider, dataProvider, uiHandlerProvider, settingsProvider, stateProvider, clientProvider, panelProvider);

    this.tooltipPresenterProvider = TooltipActivity_MembersInjector.create(Sinks.<TooltipActivity>nullSink(), dataProvider, browserProvider, panelProvider, stateProvider, uiHandlerProvider, observerProvider, alertProvider);

    this.readMoreProvider = ReadMoreActivityMembersInjector.create(Sinks.<ReadMoreActivity>nullSink(), notifierProvider, settingsProvider, logProvider, clientProvider, bufferProvider, cacheProvider);

    // browserModule
    appProvider = TimerFactory.create(builder.browserModule, questionProvider);

    // appProvider, set just above from browserModule and questionProvider, is not wrapped.
    this.closeAppProvider = CloseAppReceiverInjector.create(Sinks.<CloseAppBroadcastReceiver>nullSink(), appProvider, stringProvider);
  }

  /**
   * Package-private entry point used by SdkComponentBuilder.build; the byte argument is ignored
   * and only selects this overload.
   */
  SdkComponentImpl(SdkComponentBuilder builder, byte b) {
    this(builder);
  }

  /**
   * Callers must set at least contextModule on the returned builder before calling build.
   */
  public static SdkComponentBuilder builder() {
    return new SdkComponentBuilder((byte) 0);
  }

  @Override
  public final AnalyticsLogger getSession() {
    // sessionManagerProvider is not wrapped in MemoizedProvider.of here, so whether repeated calls
    // share one logger depends on AnalyticsLoggerFactory.
    return (AnalyticsLogger) sessionManagerProvider.get();
  }

  @Override
  public final void inject(StudyCoordinator coordinator) {
    // Each inject overload fills the given object's members through its own injector. The object
    // must already exist, and its fields are set only when the caller invokes inject.
    presenterProvider.injectMembers(coordinator);
  }

  @Override
  public final void inject(InnerBrowser browser) {
    this.innerBrowserProvider.injectMembers(browser);
  }

  @Override
  public final void inject(ReadMoreActivity activity) {
    this.readMoreProvider.injectMembers(activity);
  }

  @Override
  public final void inject(CloseAppBroadcastReceiver receiver) {
    this.closeAppProvider.injectMembers(receiver);
  }

  @Override
  public final void inject(InterceptActivity interceptActivity) {
    this.interceptProvider.injectMembers(interceptActivity);
  }

  @Override
  public final void inject(TaskBarActivity taskBarActivity) {
    this.taskBarProvider.injectMembers(taskBarActivity);
  }

  @Override
  public final void inject(TooltipActivity tooltipPresenter) {
    this.tooltipPresenterProvider.injectMembers(tooltipPresenter);
  }
}
