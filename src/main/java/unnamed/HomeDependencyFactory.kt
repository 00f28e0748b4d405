/*
 * Builds the home screen's object graph by hand from an activity, a coroutine scope and a view
 * model. Collaborators are created in dependency order and grouped into a BusinessContainer. The
 * activity holder, the database repository and the view model are each shared by several of them.
 * That container, two further helpers and three flags read from preferences and system settings go
 * into HomeDependencies. HomeDependencies is attached to the activity before it is returned.
 */
package unnamed

import android.app.Activity
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

/**
 * 首页依赖创建工厂
 * 负责创建和组装首页所需的所有依赖管理器
 * 直接创建依赖，不依赖Hilt
 */
class HomeDependencyFactory(
    activity: DoodleHomeActivityCompose,
    private val scope: CoroutineScope,
    private val viewModel: DoodleHomeViewModelV3
) {
    /**
     * Kept as a plain Activity. The FragmentActivity requirement is only checked at runtime in
     * createDependencies, which throws IllegalArgumentException when it fails.
     */
    private val activity: Activity = activity

    /**
     * Each call constructs new instances of every collaborator; nothing is cached between calls.
     */
    fun createDependencies(): HomeDependencies {

        // 确保 activity 是 FragmentActivity
        require(activity is FragmentActivity) {
            "Activity must extend FragmentActivity"
        }
        
        // 1. 创建基础依赖（无依赖或依赖较少）
        val activityHolder = ActivityHolder(activity.applicationContext).apply {
            // The holder reaches the activity only through a WeakReference, so it does not keep
            // the activity from being collected.
            activityRef = WeakReference(activity)
        }
        
        // 2. 创建核心依赖（被其他依赖依赖）
        val fileRepository = DatabaseFileRepository(activity.applicationContext)
        // PenStateApplier is an object, so BusinessContainer's drawing is the one applier.
        val penStateApplier = PenStateApplier
        
        // 3. 创建FileRepository
        val fileRepo = FileRepository(
            fileRepository = fileRepository,
            viewModel = viewModel,
            context = activity.applicationContext
        )
        
        // 4. 创建复杂依赖（依赖其他依赖）
        val saveBusiness = SaveBusiness(
            fileRepository,
            viewModel,
            activityHolder
        )
        
        val localFileLoader = LocalFileLoader()
        
        val pageController = BoardPageController()
        
        // Shares activityHolder with SaveBusiness and OverlayStarter.
        val permissionManager = StoragePermissionRequester(activityHolder)
        
        // Takes saveBusiness, so it has to be created after step 4.
        val sdkManager = SdkInitializer(activity.applicationContext, saveBusiness)
        
        val autoSaver = AutoSaveBusiness(activity.applicationContext)
        
        val updateManager = UpdateManager(activity.applicationContext)

        // 5. 创建DoodleBoardManager
        val overlayStarter = OverlayStarter(activityHolder)

        // fileIdManager is the same view model instance that FileRepository and SaveBusiness
        // received.
        val boardManager = BusinessContainer(
            drawing = penStateApplier,
            file = fileRepo,
            save = saveBusiness,
            user = localFileLoader,
            page = pageController,
            permission = permissionManager,
            image = sdkManager,
            autoSave = autoSaver,
            update = updateManager,
            overlay = overlayStarter,
            fileIdManager = viewModel
        )
        
        // 6. 创建其他依赖
        val configManager = PenSettingsStore2(activity.applicationContext)
        
        // This is the only collaborator that gets the coroutine scope passed to the factory.
        val firstLaunchChecker = GestureTracker(
            activity.applicationContext,
            scope = scope
        )
        
        // 获取首次启动状态和隐私政策状态
        val sharedPrefs = activity.getSharedPreferences("doodle_theme_config", Activity.MODE_PRIVATE)
        // Defaults to true when the key has never been written; this factory only reads it.
        val isFirstLaunch = sharedPrefs.getBoolean("is_first_launch", true)
        // Defaults to false when no agreement has been stored.
        val privacyPolicyAgreed = PreferenceReader.get(activity.applicationContext,
            "sp_key_agree_privacy_policy",false) as Boolean
        // Sampled once here and passed on as a plain Boolean.
        val overlayPermissionGranted = Settings.canDrawOverlays(activity.applicationContext)

        // 7. 创建主依赖容器
        val homeDependencies = HomeDependencies(
            activityHolder = activityHolder,
            boardManager = boardManager,
            configManager = configManager,
            firstLaunchChecker = firstLaunchChecker,
            isFirstLaunch = isFirstLaunch,
            privacyPolicyAgreed = privacyPolicyAgreed,
            overlayPermissionGranted = overlayPermissionGranted
        )
        
        // 8. 绑定 Activity
        homeDependencies.attach(activity)

        // Returned already attached to the activity.
        return homeDependencies
    }
}
