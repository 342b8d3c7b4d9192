/*
 * Turns a list of widget sections into a RecyclerView form and keeps the rows in step with an
 * AdInputEditor. buildFormWithoutValues flattens the sections into widgetModelsMap in form order,
 * seeds empty data per widget and records section boundaries and dependencies.
 * updateAllWidgetsWithValues installs the editor and fills the data, and updateVisibleWidgetsMap
 * gives the enabled widgets consecutive positions, with one proceed row after them. Widget views
 * report edits back through onValuesChanged, which commits to the editor, revalidates and then
 * refreshes either dependent widgets or all bound views. The editor must be assigned and the
 * adapter attached to its RecyclerView before values change or refreshes run, since both are
 * lateinit.
 */
package com.oblera.nmp.foundation.adinput.ad.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.ComplexWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.ImageWidgetState
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImagesWidget
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditor
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetSection
import com.oblera.nmp.foundation.adinput.admodel.model.LockedField
import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.getListPreferredItemHeight
import no.fenrivex.finnrecyclerview.decoration.SeparatorDecorationAdapter

/**
 * Widget views created in onCreateViewHolder get this adapter as both their WidgetBridge and their
 * change listener, so queries and edits from any row come back here; SeparatorDecorationAdapter
 * lets a decoration ask showSectionDivider per position.
 */
@StabilityInferred(parameters = 0)
class AdInputEditorAdapter(
        context: Context,
        private val presenter: AdInputEditorPresenter,
        private val widgetMapper: WidgetMapper,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), WidgetBridge, WidgetValueChangeListener,
        SeparatorDecorationAdapter {

    // ----- Generic fields
    // --------------------------------------------------------------------------------------------
    //
    private val itemMinHeight: Int = context.theme.getListPreferredItemHeight(context)
    /**
     * Becomes true after a commit made while the editor cannot auto save, and false again in
     * onManualSaveInvoked; the value is handed to every validate call in updateDynamicData.
     */
    private var apiViolationsDisabled = false
    /**
     * Read by isWidgetEnabled (for widgets with dependencies), onValuesChanged and every data
     * update, so it must be set before any of them run or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editor: AdInputEditor
    /**
     * Assigned only in onAttachedToRecyclerView; the refresh, scroll and proceed-row methods all
     * dereference it.
     */
    private lateinit var recyclerView: RecyclerView

    // ----- Widget fields
    // --------------------------------------------------------------------------------------------
    //

    /** Contains a map of widget models by their id. */
    private var widgetModelsMap: Map<String, AdInputWidgetModel> = mapOf()

    /**
     * Maps the absolute position of a widget (relative to the form) to the widget id in the form.
     * This map can be smaller than the widgetModelsMap, because widgets that are not enabled are
     * left out.
     */
    private val visibleWidgetPositions: MutableMap<Int, String> = mutableMapOf()

    /** Contains the AdInputWidgetData of all widgets, by their id. */
    val widgetData: MutableMap<String, DynamicWidgetData> = mutableMapOf()

    /**
     * Keep track of dependencies. Maps a widget **value** id to a set of widgets that depend on
     * this one.
     */
    private val widgetDependencies: MutableMap<String, MutableSet<String>> = mutableMapOf()

    /**
     * Ids of the first and last widget of each section, and of single-widget sections whose
     * decoration is currently suppressed.
     */
    private val sectionStartIds: MutableSet<String> = mutableSetOf()
    private val sectionEndIds: MutableSet<String> = mutableSetOf()
    private val sectionDecorationBlacklist: MutableSet<String> = mutableSetOf()

    // ------ Widget interface
    // ------------------------------------------------------------------------------------------
    //
    override fun isWidgetEnabled(widgetId: String): Boolean {
        // The lookup also searches children, so a child widget id can be checked here as well.
        val model = findAdInputWidgetModelById(widgetId) ?: return false
        if (model.hidden) return false
        // A complex widget counts as enabled only if at least one of its children is enabled,
        // checked recursively, so a complex widget whose children are all hidden disappears too.
        if (model.widgetType == WidgetType.COMPLEX) {
            val children = model.children
            if (children.isEmpty() || children.none { isWidgetEnabled(it.id) }) return false
        }
        // A null or empty dependency map means the widget is enabled. For example, with {"a" to
        // ["x", "y"]} it is enabled once editor.containsValueForKey reports true for key "a" with
        // "x" or with "y".
        if (model.exclDependencies.isNullOrEmpty()) return true
        // With dependencies, the widget is only enabled while one of them holds a matching value
        return model.exclDependencies.orEmpty().any { (dependency, ids) ->
            ids.any { editor.containsValueForKey(dependency, it) }
        }
    }

    /**
     * Top-level data is checked first; otherwise each complex widget's child data is searched
     * depth first, and the return inside forEach leaves the whole function at the first hit.
     */
    override fun getWidgetValues(widgetId: String): Any? {
        val data = widgetData[widgetId]
        if (data != null) return data.values
        widgetData.forEach { (_, parentData) ->
            if (parentData.widgetType.isComplex) getChildWidgetData(widgetId, parentData)?.let { return it.values }
        }
        return null
    }

    /**
     * Depth-first search through nested child data, returning the first id match in iteration
     * order, or null when no descendant has that id.
     */
    private fun getChildWidgetData(
            widgetId: String,
            parentData: DynamicWidgetData,
    ): DynamicWidgetData? {
        parentData.childWidgetsData.forEach { (id, childData) ->
            if (id == widgetId) return childData
            if (childData.widgetType.isComplex) getChildWidgetData(widgetId, childData)?.let { return it }
        }
        return null
    }

    /**
     * Only ids present in widgetModelsMap are cleared, by committing null values with no extra
     * delay; any other id, including a child id, does nothing and yields Unit.
     */
    override fun clearWidgetValues(widgetId: String) = widgetModelsMap[widgetId]?.let { value: AdInputWidgetModel ->
        onValuesChanged(value, values = null, commitDelay = 0L)
    } ?: Unit

    /**
     * Returns the position of the widget, or of the visible widget containing it as a child.
     * Returns -1 if neither is visible.
     */
    private fun getPositionOfWidget(widgetId: String): Int {
        // First pass: a widget that has its own row returns that position directly.
        visibleWidgetPositions.forEach { (position, id) -> if (id == widgetId) return position }

        // Second pass: a child widget maps to the row of the visible top-level model that contains
        // it, e.g. child "c" inside complex "p" shown at position 3 gives 3.
        widgetModelsMap.values.filter { visibleWidgetPositions.containsValue(it.id) }.forEach { model ->
            if (model.findChildById(widgetId) != null) {
                visibleWidgetPositions.forEach { (position, id) ->
                    if (id == model.id) return position
                }
            }
        }
        return -1
    }

    /**
     * When the id itself has dependents, each one is refreshed. Otherwise, if the id belongs to a
     * model with children, the dependents of every child id that is a key in the graph are
     * refreshed instead.
     */
    override fun notifyDependentWidgetChanged(widgetId: String) {
        if (widgetDependencies.containsKey(widgetId)) {
            widgetDependencies[widgetId]?.forEach { refreshWidgetById(it) }
        } else if (widgetDependencies.isNotEmpty()) {
            findAdInputWidgetModelById(widgetId)?.let { model ->
                if (model.children.isNullOrEmpty()) return@let
                widgetDependencies.forEach { (key, _) ->
                    val widgetModel = model.findChildById(key) ?: return@forEach
                    widgetDependencies[widgetModel.id]?.forEach { refreshWidgetById(it) }
                }
            }
        }
    }

    /**
     * Edges run from the widget that is depended on to the dependent widget; the set ignores a
     * repeated registration of the same pair.
     */
    override fun addDependency(
            widgetId: String,
            dependsOnId: String,
    ) {
        if (!widgetDependencies.containsKey(dependsOnId)) {
            // Build edge in the graph
            widgetDependencies[dependsOnId] = HashSet()
        }
        widgetDependencies[dependsOnId]?.add(widgetId)
    }

    override fun onValuesChanged(
            widgetModel: AdInputWidgetModel,
            values: Any?,
            commitDelay: Long,
    ) {
        // Without a widgetData entry for the model's id, nothing is committed or refreshed.
        val data = widgetData[widgetModel.id] ?: return
        // Simple widgets add the commit delay of their prioritized violation, e.g. commitDelay 300
        // plus a violation delay of 200 gives 500; complex widgets use the given delay unchanged.
        val delay = if (data.widgetType.notComplex()) {
            commitDelay + (data.prioritizedViolation?.commitDelay?.toLong() ?: 0)
        } else {
            commitDelay
        }

        editor.commit(widgetModel.id, values, editor.canAutoSave(), delay)
        // Set before updateDynamicData so the validation that follows already sees whether API
        // violations are suppressed.
        apiViolationsDisabled = !editor.canAutoSave()
        updateDynamicData(widgetModel, values)
        // New values can enable or disable dependent widgets, so positions are recomputed before
        // any view refresh; this may trigger notifyDataSetChanged.
        updateVisibleWidgetsMap()
        refreshProceedView()
        // Without auto save all visible widgets are rebound, otherwise only the dependents are
        // refreshed.
        if (!editor.canAutoSave()) updateVisibleWidgetViews(recyclerView) else if (data.widgetType.notComplex()) notifyDependentWidgetChanged(data.widgetId)
    }

    fun refreshProceedView() {
        refreshProceedView(validate = true)
    }

    fun refreshProceedButtons() {
        refreshProceedView(validate = false)
    }

    /**
     * When the proceed row is the last visible item and has a bound ProceedViewHolder it is
     * refreshed in place; otherwise notifyItemChanged rebinds it, and onBindViewHolder then calls
     * refresh(true) whatever validate was.
     */
    private fun refreshProceedView(validate: Boolean) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (lastVisibleItemPosition == proceedViewPosition) {
            val holder = recyclerView.findViewHolderForAdapterPosition(proceedViewPosition)
            if (holder is ProceedViewHolder) {
                holder.refresh(validate)
                return
            }
        }
        notifyItemChanged(proceedViewPosition)
    }

    fun onManualSaveInvoked() {
        // Later validate calls receive false again, so API violations are considered once more.
        apiViolationsDisabled = false
        refreshProceedButtons()
    }

    /**
     * Smoothly scrolls to the widget, or to the visible widget containing it. [onPostScroll] is
     * invoked once the scroll has settled.
     */
    fun scrollToWidget(
            widgetId: String,
            onPostScroll: (() -> Unit)?,
    ) {
        val position = getPositionOfWidget(widgetId)
        // A widget that is neither visible nor inside a visible widget gives -1; then nothing
        // scrolls and onPostScroll is never called.
        if (position.takeIf { it != -1 } != null) {
            if (onPostScroll != null) {
                // One-shot listener: it removes itself on the first idle scroll state and only
                // then calls onPostScroll.
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            recyclerView.removeOnScrollListener(this)
                            onPostScroll()
                        }
                    }
                })
            }
            recyclerView.smoothScrollToPosition(position)
        }
    }

    // ----- Dynamic data operations
    // ---------------------------------------------------------------------------------------
    //
    fun buildFormWithoutValues(sections: List<AdInputWidgetSection>) {
        // Only the section sets are reset; widgetDependencies and widgetData keep their entries
        // across builds.
        sectionStartIds.clear()
        sectionEndIds.clear()
        sectionDecorationBlacklist.clear()

        // flatMapIndexed keeps section order, and associateBy builds an insertion-ordered map, so
        // widgetModelsMap lists widgets in form order, which updateVisibleWidgetsMap turns into
        // positions. A repeated id keeps the last model.
        val widgetModelsMap = sections.flatMapIndexed { index, section ->
            // Register the exclusive dependencies of each widget
            section.widgets.forEach { widget ->
                widget.exclDependencies?.forEach { (key) -> addDependency(widget.id, key) }
            }
            if (index < sections.size && section.widgets.isNotEmpty()) {
                // Rules for section dividers
                sectionStartIds.add(section.widgets[0].id)
                sectionEndIds.add(section.widgets.last().id)
            }
            section.widgets
        }.onEach {
            // Existing data is kept, so a rebuild does not discard values already loaded for a
            // known id.
            if (widgetData[it.id] == null) widgetData[it.id] = createEmptyWidgetData(it)
        }.associateBy {
            it.id
        }

        // We don't have to call update while building the form because we don't have any data yet
        this.widgetModelsMap = widgetModelsMap
    }

    // ---------------------------------------------------------------------------------------
    /** Shows the violations of all widgets. */
    fun enableAllViolations() {
        // Violations are turned on for every top-level data entry, but views are rebuilt only if
        // maybeRefreshVisibleWidgets lets it happen.
        widgetData.forEach { (_, data) -> data.applyViolations(true) }
        maybeRefreshVisibleWidgets()
    }

    fun updateAllWidgetsWithValues(updatedEditor: AdInputEditor) {
        editor = updatedEditor
        widgetModelsMap.values.forEach { updateDynamicData(it) }
        updateVisibleWidgetsMap()

        // While the editor reports unsaved state, only the "multi_image" widget is refreshed
        // instead of every visible view.
        if (editor.isSaved()) maybeRefreshVisibleWidgets() else refreshWidgetById("multi_image")
    }

    private fun maybeRefreshVisibleWidgets() {
        // Avoid rebuilding the views while a sync is queued or running
        if (presenter.view != null && editor.isSaved() && !editor.isSyncQueued() && !editor.isSyncing()) recyclerView.post {
            updateVisibleWidgetViews(recyclerView)
        }
    }

    /**
     * Direct children get their own empty data with the same initial-violation setting and are
     * attached to the parent data; nothing deeper is created here.
     */
    private fun createEmptyWidgetData(widgetModel: AdInputWidgetModel) = WidgetUtils.createEmptyWidgetData(widgetModel.id, widgetModel.widgetType).apply {
        applyViolations(presenter.state.showInitialViolations)
        widgetModel.children.forEach { childModel ->
            val child = WidgetUtils.createEmptyWidgetData(childModel.id, childModel.widgetType)
            child.applyViolations(presenter.state.showInitialViolations)
            addChildData(childModel.id, child)
        }
    }

    private fun updateDynamicData(widgetModel: AdInputWidgetModel) = when {
        // The "multi_image" widget takes its values from getImageValues, every other widget from
        // editor.values by its id.
        widgetModel.id == "multi_image" -> updateDynamicData(widgetModel, editor.getImageValues())
        else -> updateDynamicData(widgetModel, editor.values[widgetModel.id])
    }

    private fun updateDynamicData(
            widgetModel: AdInputWidgetModel,
            values: Any?,
    ) {
        // Metadata is looked up by the widget id, while locked fields and attribute predictions
        // are passed whole.
        val data = updateWidgetData(widgetModel, values, editor.getResult().metaData[widgetModel.id], editor.getResult().lockedFields, editor.getAttributePredictions())

        if (data != null) {
            // Validation gets whether the editor is unsaved and whether API violations are
            // suppressed, and the data is then stored back under the widget id.
            data.validate(widgetModel, !editor.isSaved(), apiViolationsDisabled)
            widgetData[widgetModel.id] = data
        }
    }

    private fun updateWidgetData(
            widgetModel: AdInputWidgetModel,
            values: Any?,
            metadata: Any?,
            lockedFields: List<LockedField>,
            attributePredictions: Map<String, String>,
    ): DynamicWidgetData? {
        // Missing data throws in debug builds only; release builds return null and
        // updateDynamicData skips the widget.
        if (widgetData[widgetModel.id] == null && AppEnvironment.isDebug()) {
            throw IllegalStateException("Unable to find data for widget '" + widgetModel.id + "'")
        }
        val data = widgetData[widgetModel.id] ?: return null
        // Images data is expected to hold an ImageWidgetState; its progress is true while the
        // editor reports at least one bitmap upload.
        if (data.widgetType == WidgetType.IMAGES) {
            (data.widgetState as ImageWidgetState).progress = editor.getBitmapUploadCount() > 0
        }
        data.update(values, metadata, lockedFields, attributePredictions)
        return data
    }

    // ------ Widget view operations
    // ---------------------------------------------------------------------------------------
    //
    fun updateVisibleWidgetsMap() {
        // Positions are rebuilt from 0 in widgetModelsMap order, with client-defined types always
        // included. E.g. A enabled, B disabled, C enabled gives {0: A, 1: C}, and the proceed row
        // lands at 2.
        val size = visibleWidgetPositions.size
        visibleWidgetPositions.clear()
        widgetModelsMap.values.filter { it.widgetType.isClientDefined || isWidgetEnabled(it.id) }.forEachIndexed { index, model -> visibleWidgetPositions[index] = model.id }

        // The adapter is notified in full only when the number of visible widgets differs from
        // before.
        if (size != visibleWidgetPositions.size) notifyDataSetChanged()
    }

    /**
     * Returns whether the section decoration blacklist changed. A widget that is both the start
     * and the end of a section is blacklisted while it hides itself.
     */
    fun onWidgetSelfVisibilityChanged(
            widgetId: String,
            visible: Boolean,
    ): Boolean {
        // The result is whether the blacklist changed. Becoming visible removes the id; hiding
        // adds it only for a widget that both starts and ends its section.
        return when {
            visible -> sectionDecorationBlacklist.remove(widgetId)
            widgetId in sectionStartIds && widgetId in sectionEndIds -> sectionDecorationBlacklist.add(widgetId)
            else -> false
        }
    }

    private fun refreshWidgetById(widgetId: String) {
        val position = getPositionOfWidget(widgetId)

        // Only a row whose view is currently laid out is refreshed here; rows bound later get
        // fresh data in onBindViewHolder.
        if (position != -1) recyclerView.layoutManager?.findViewByPosition(position)?.let { view -> refreshChildWidgets(view, widgetId) }
    }

    /**
     * Walks the view hierarchy until the widget views are found, refreshes them with their data
     * and notifies their dependents.
     */
    private fun refreshChildWidgets(
            widgetView: View,
            widgetId: String,
    ): Unit = when (widgetView) {
        is AdInputWidget -> {

            // A complex widget refreshes the matching child itself; any other widget is updated
            // from its top-level data without reconfiguration.
            when (widgetView) {
                is ComplexWidget -> widgetView.updateChildWidget(widgetId)
                else -> widgetData[widgetId]?.let {
                    WidgetUtils.updateWithoutConfiguration(widgetView, it)
                } ?: run {
                    if (AppEnvironment.isDebug()) {
                        throw IllegalStateException("Unable to find data for AdInputWidget '$widgetId'")
                    }
                }
            }
            // Dependents of every widget view found are refreshed as well, so changes spread along
            // the dependency graph.
            notifyDependentWidgetChanged(widgetId)
        }
        is ViewGroup -> {
            // Plain view groups are searched recursively until widget views are reached.
            ViewUtil.forEachChild(widgetView) { refreshChildWidgets(it, widgetId) }
        }
        else -> {}
    }

    /**
     * A top-level id is found directly; otherwise the first top-level model, in form order, whose
     * findChildById finds the id supplies the child model.
     */
    fun findAdInputWidgetModelById(widgetId: String): AdInputWidgetModel? {
        if (widgetId in widgetModelsMap) return widgetModelsMap[widgetId]
        for (model in widgetModelsMap.values) {
            return model.findChildById(widgetId) ?: continue
        }
        return null
    }

    // ---------------------------------------------------------------------------------------
    /** Updates every visible widget view in the hierarchy with its current data. */
    private fun updateVisibleWidgetViews(parentView: ViewGroup) {
        // Views that are not widgets but are view groups are searched recursively; other views are
        // skipped.
        ViewUtil.forEachChild(parentView) { widgetView ->
            // Recurse into children if we keep getting non-widgets
            if (widgetView !is AdInputWidget) {
                if (widgetView is ViewGroup) updateVisibleWidgetViews(widgetView)
                return@forEachChild
            }
            // Skip widgets that are no longer visible
            val widgetId = widgetView.widgetId
            // A widget view whose widget is neither visible nor inside a visible widget is left
            // untouched.
            if (getPositionOfWidget(widgetId) == -1) return@forEachChild

            // A visible widget view whose id is not a top-level model throws in every build, not
            // only in debug builds.
            val model = widgetModelsMap.getOrElse(widgetId) { throw IllegalStateException("widgetModelsMap not up to date") }
            // A view whose widget type differs from the model's type is skipped rather than
            // updated.
            if (model.widgetType != widgetView.widgetType) return@forEachChild

            // Once etag failure is set in the presenter state, or for types that always need it,
            // widgets get a full update with their model instead of the cheaper update.
            widgetData[widgetId]?.also { data: DynamicWidgetData ->
                // After an etag failure, the widgets are fully updated
                if (!presenter.state.etagFailure &&
                    !WidgetUtils.alwaysRequireFullUpdate(widgetView.widgetType)
                ) {
                    WidgetUtils.updateWithoutConfiguration(widgetView, data)
                } else {
                    WidgetUtils.fullWidgetUpdate(widgetView, model, data)
                }
            } ?: run { if (AppEnvironment.isDebug()) throw IllegalStateException("Unable to find data for AdInputWidget '$widgetId'") }
        }
    }

    /** Returns the models of the visible widgets. */
    fun filterEnabledWidgets(): List<AdInputWidgetModel> =
        widgetModelsMap.entries.filter { (_, value) -> value.id in visibleWidgetPositions.values }.associate { (key, value) -> key to value }.values.toList()

    // ----- Overriding RecyclerView
    // --------------------------------------------------------------------------------------------
    //
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            // The proceed type equals the number of widget types, so it never clashes with an
            // ordinal-based widget view type.
            viewType == PROCEED_VIEW_TYPE -> {
                val viewGroup = inflater.inflate(R.layout.adinput_proceedwidget, parent, false) as ViewGroup
                val viewHolder = ProceedViewHolder(viewGroup)
                viewHolder.attachAdapter(this)
                viewHolder
            }
            else -> {
                // Images widgets are inflated as the row root, which ImageWidgetHolder casts to
                // ImagesWidget.
                when (getWidgetType(viewType)) {
                    WidgetType.IMAGES -> {
                        val view = inflater.inflate(R.layout.adinput_imageswidget, parent, false) as ViewGroup
                        ImageWidgetHolder(view)
                    }
                    else -> {
                        // Other types are wrapped in a container; when the mapper returns
                        // something that is not an AdInputWidget the container stays empty and
                        // binding finds no widget.
                        val viewGroup = inflater.inflate(R.layout.adinput_widget_container, parent, false) as ViewGroup
                        val view = widgetMapper.createWidget(viewGroup, getWidgetType(viewType))
                        if (view is AdInputWidget) {
                            // Minimum height comes from the theme's list preferred item height;
                            // only the vertical padding is changed, the horizontal padding is
                            // kept.
                            view.minimumHeight = itemMinHeight
                            val padding = view.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_small)
                            view.setPadding(view.paddingLeft, padding, view.paddingRight, padding)
                            view.widgetBridge = this@AdInputEditorAdapter
                            view.setChangeListener(this@AdInputEditorAdapter)
                            viewGroup.addView(view)
                        }
                        GenericWidgetViewHolder(viewGroup)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
    ) {
        if (holder is ProceedViewHolder) {
            holder.refresh(true)
        } else {
            // Position maps to an id and the id to a model; when either is missing the holder is
            // left as it was.
            val widgetId = visibleWidgetPositions[position]
            val widgetModel = widgetModelsMap[widgetId]
            if (widgetModel != null) {
                if (holder is ImageWidgetHolder) {
                    holder.updateWidget(widgetModel)
                } else if (holder is GenericWidgetViewHolder) {
                    holder.updateWidget(widgetModel)
                }
            }
        }
    }

    /**
     * The proceed row always follows the last visible widget, so with no visible widgets it sits
     * at position 0.
     */
    private val proceedViewPosition: Int get() = visibleWidgetPositions.size

    // One extra item for the proceed view
    override fun getItemCount(): Int = proceedViewPosition + 1

    /**
     * Widget rows use the hashCode of their id as item id; a position with no widget gives 0.
     */
    override fun getItemId(position: Int): Long {
        return when {
            position == proceedViewPosition -> PROCEED_VIEW_ID
            else -> visibleWidgetPositions[position]?.hashCode()?.toLong() ?: 0L
        }
    }

    /**
     * Widget rows use the type's ordinal as view type; a position with no model gives
     * INVALID_TYPE.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == proceedViewPosition -> PROCEED_VIEW_TYPE
        else -> widgetModelsMap[visibleWidgetPositions[position]]?.widgetType?.toViewType() ?: RecyclerView.INVALID_TYPE
    }

    override fun showSectionDivider(position: Int): Boolean {
        // The blacklist refers to widget ids, like the start-section and end-section sets.
        return when (position) {
            in 1 ..< visibleWidgetPositions.size -> visibleWidgetPositions[position].let { id -> id in sectionStartIds && id !in sectionDecorationBlacklist }
            proceedViewPosition -> true
            else -> false
        }
    }

    // ----- Data types
    // --------------------------------------------------------------------------------------------
    //
    inner class ImageWidgetHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row's root view must be an ImagesWidget, as inflated in onCreateViewHolder.
         */
        private val imagesWidgetView: ImagesWidget = itemView as ImagesWidget
        /**
         * Remembers the last widget id bound, so a full update happens only when a recycled holder
         * is bound to a different widget.
         */
        private var configuredWidgetId: String? = null

        fun updateWidget(widgetModel: AdInputWidgetModel) {
            if (widgetData[widgetModel.id] == null) {
                if (AppEnvironment.isDebug()) {
                    throw IllegalStateException("Unable to find data for ImagesWidget '" + widgetModel.id + "'")
                }
            } else {
                widgetData[widgetModel.id]?.let { data: DynamicWidgetData ->
                    if (widgetModel.id != this.configuredWidgetId) {
                        WidgetUtils.fullWidgetUpdate(imagesWidgetView, widgetModel, data)
                    } else {
                        WidgetUtils.updateWithoutConfiguration(imagesWidgetView, data)
                    }
                }
            }

            // Stored even when no data was found, so the next bind of the same id takes the
            // cheaper update path.
            this.configuredWidgetId = widgetModel.id
        }
    }

    inner class GenericWidgetViewHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {
        private var configuredWidgetId: String? = null

        fun updateWidget(widgetModel: AdInputWidgetModel) {
            // The widget is the first child of the container, as added in onCreateViewHolder.
            val view: View? = (itemView as? ViewGroup)?.getChildAt(0)
            if (view is AdInputWidget) {
                // A full update is only needed when the holder is bound to a different widget
                widgetData[widgetModel.id]?.also { data: DynamicWidgetData ->
                    if (widgetModel.id != this.configuredWidgetId) {
                        WidgetUtils.fullWidgetUpdate(view, widgetModel, data)
                    } else {
                        WidgetUtils.updateWithoutConfiguration(view, data)
                    }
                } ?: run { if (AppEnvironment.isDebug()) throw IllegalStateException("Unable to find data for AdInputWidget '" + widgetModel.id + "'") }
            }

            // Recorded after each bind so a rebind of the same widget skips reconfiguration.
            this.configuredWidgetId = widgetModel.id
        }
    }

    companion object {
        /**
         * Cached once; getWidgetType indexes this array by ordinal.
         */
        private val widgetTypeValues = WidgetType.values()

        /** The proceed view gets a view type right after the widget types. */
        private val PROCEED_VIEW_TYPE = widgetTypeValues.size
        /**
         * Item id reserved for the proceed row, returned by getItemId for its position.
         */
        private const val PROCEED_VIEW_ID = 966057540L

        /**
         * Inverse of getWidgetType: e.g. a type with ordinal 2 becomes view type 2, and
         * widgetTypeValues[2] gives it back.
         */
        private fun WidgetType.toViewType(): Int = this.ordinal

        private fun getWidgetType(viewType: Int): WidgetType = widgetTypeValues[viewType]
    }
}
