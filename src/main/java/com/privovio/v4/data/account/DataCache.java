/*
 * Keeps account data in static maps, one per ApiCategory, each keyed by the entry's key, together
 * with a reverse index from device key to structure id and a map of client models. Callers store
 * entries with addItem and drop them with removeItem or loadItem. updateItem then tells the
 * weak-referenced listeners of that category about the change, and the generic item listeners
 * after them. pruneStaleEntries reconciles the maps with the structures each cached user lists,
 * adding placeholder entries for keys the cache lacks and removing keys that no user refers to.
 * clearAll empties the entry maps and asks reset listeners to refresh, and no method here locks
 * the shared maps or lists.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.DisplayFormatter;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.DemandResponse;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.EnergyHistory;
import com.privovio.v4.data.automation.MessageCenter;
import com.privovio.v4.data.automation.ResourceItem;
import com.privovio.v4.data.automation.Schedule;
import com.privovio.v4.data.automation.SharedEntry;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.StructureHistory;
import com.privovio.v4.data.automation.StructureMetadata;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.TopazRuleSet;
import com.privovio.v4.data.automation.Track;
import com.privovio.v4.data.automation.TuneUps;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.automation.UserSettings;
import com.privovio.v4.data.automation.UtilityItem;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.automation.WidgetTrack;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.data.model.ClientSessionModel;
import com.privovio.v4.utils.CollectionUtils;
import com.privovio.v4.utils.SyncedClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, so there is one cache per process. clearAll empties the entry maps and
 * the client models but leaves productKeyToStructureId, serverTimeOffset and every listener list
 * as they are.
 */
public class DataCache {
    private static final String logTag = DataCache.class.getSimpleName();

    /**
     * Reverse index from each key in a cached structure's product key pairs to that structure's
     * key. indexStructureDevices fills it when a structure is added. unindexStructureDevices,
     * removeProductKey and device removal empty it key by key. A key listed by two structures maps
     * to whichever structure was indexed last.
     */
    private static Map<String, String> productKeyToStructureId = new HashMap<>();

    /**
     * Records the product type of each device key: addItem sets DIAMOND for DEVICE entries and
     * TOPAZ for TOPAZ entries. notifyDeviceTypeChanged reads it through getDeviceType to choose
     * which device listeners hear about a track change.
     */
    private static Map<String, DeviceType> deviceTypeByKey = new HashMap<>();
    private static Map<String, TopazContent> topazByKey = new HashMap<>();

    private static Map<String, UserItem> userByKey = new HashMap<>();
    private static Map<String, WhereList> whereByKey = new HashMap<>();
    /**
     * TRACK and WIDGET_TRACK entries share this map, so an entry of one category replaces an entry
     * of the other under the same key.
     */
    private static Map<String, Track> trackByKey = new HashMap<>();
    /**
     * DEVICE entries. pruneStaleEntries treats this map's key set as the set of known diamond
     * keys.
     */
    private static Map<String, DeviceData> deviceByKey = new HashMap<>();
    private static Map<String, SharedEntry> sharedByKey = new HashMap<>();
    private static Map<String, UtilityItem> utilityByKey = new HashMap<>();
    private static Map<String, TuneUps> tuneUpsByKey = new HashMap<>();
    private static Map<String, Schedule> scheduleByKey = new HashMap<>();
    /**
     * STRUCTURE entries keyed by structure id. addItem indexes a structure's device keys before
     * storing it here, and removeItem unindexes them before removing it.
     */
    private static Map<String, Structure> structureByKey = new HashMap<>();
    private static Map<String, StructureMetadata> structureMetadataByKey = new HashMap<>();
    private static Map<String, StructureHistory> structureHistoryByKey = new HashMap<>();
    private static Map<String, TopazRuleSet> delayedTopazByKey = new HashMap<>();
    private static Map<String, EnergyHistory> energyLatestByKey = new HashMap<>();
    private static Map<String, UserSettings> userSettingsByKey = new HashMap<>();
    private static Map<String, MessageCenter> messageCenterByKey = new HashMap<>();
    private static Map<String, DemandResponse> demandResponseByKey = new HashMap<>();
    /**
     * Resource entries. pruneTopazResources keeps only those whose key equals the resource id of
     * some cached topaz entry, and it runs whenever a topaz entry is added or removed.
     */
    private static Map<String, ResourceItem> topazResourceByKey = new HashMap<>();
    /**
     * Client models keyed by their own id. setClientModels replaces the whole map, and
     * removeClientSession drops a model once its session list is empty.
     */
    private static Map<String, ClientModel> clientModelsById = new HashMap<>();

    /**
     * The lists hold WeakReference elements, so a registration does not keep a listener reachable.
     * The notify methods skip references that have been cleared but leave them in the list. Each
     * list is paired with its listener type by the add and remove methods below, e.g. user changes
     * go to TopazListener.onUserChanged.
     */
    private static List<WeakReference<TopazListener>> userListeners = new ArrayList<>();
    private static List<WeakReference<ModelListener>> whereListeners = new ArrayList<>();
    private static List<WeakReference<ProductListener>> topazListeners = new ArrayList<>();
    private static List<WeakReference<StructureListener>> trackListeners = new ArrayList<>();
    private static List<WeakReference<StateListener>> deviceListeners = new ArrayList<>();
    private static List<WeakReference<AlertListener>> sharedListeners = new ArrayList<>();
    private static List<WeakReference<EventListener>> itemListeners = new ArrayList<>();
    private static List<WeakReference<BatteryListener>> energyListeners = new ArrayList<>();
    private static List<WeakReference<DataLoadListener>> delayedTopazListeners = new ArrayList<>();
    private static List<WeakReference<DeviceUpdateListener>> topazDeviceListeners = new ArrayList<>();
    private static List<WeakReference<ThermostatListener>> diamondListeners = new ArrayList<>();
    private static List<WeakReference<WhereListener>> utilityListeners = new ArrayList<>();
    private static List<WeakReference<TrackListener>> tuneUpsListeners = new ArrayList<>();
    private static List<WeakReference<Object>> scheduleListeners = new ArrayList<>();
    private static List<WeakReference<AccountListener>> structureListeners = new ArrayList<>();
    private static List<WeakReference<ScheduleListener>> structureMetadataListeners = new ArrayList<>();
    private static List<WeakReference<DeviceListener>> structureHistoryListeners = new ArrayList<>();
    private static List<WeakReference<UserListener>> userSettingsListeners = new ArrayList<>();
    private static List<WeakReference<SensorListener>> messageCenterListeners = new ArrayList<>();
    private static List<WeakReference<Object>> demandResponseListeners = new ArrayList<>();
    private static List<WeakReference<Object>> topazResourceListeners = new ArrayList<>();
    private static List<WeakReference<ErrorListener>> thermostatRemovedListeners = new ArrayList<>();
    private static List<WeakReference<IdListener>> structureRemovedListeners = new ArrayList<>();
    private static List<WeakReference<Object>> topazRemovedListeners = new ArrayList<>();
    private static List<WeakReference<Refreshable>> resetListeners = new ArrayList<>();

    /**
     * Milliseconds added to the local clock to get server time. It is zero until
     * setServerTimeOffset runs, so getServerTime returns plain local time until then.
     */
    private static long serverTimeOffset = 0;

    /**
     * Stores the gap between a server timestamp and the local clock at the moment of the call. For
     * example, server 1,000,500 ms against local 1,000,000 ms stores 500. A server clock behind
     * the local one gives a negative offset.
     */
    public static void setServerTimeOffset(long serverTimeMillis) {
        serverTimeOffset = serverTimeMillis - SyncedClock.getCurrentTimeMillis();
    }
    /**
     * With an offset of 500 and a local time of 2,000,000 ms this returns 2,000,500. The result
     * shifts if the local clock is changed after the offset was stored.
     */
    public static long getServerTime() {
        return SyncedClock.getCurrentTimeMillis() + serverTimeOffset;
    }
    /**
     * Integer division drops the remainder, so 2,000,999 ms becomes 2,000 seconds.
     */
    public static long getServerTimeSeconds() {
        return getServerTime() / 1000;
    }

    /**
     * True once any USER entry has been stored through addItem, until it is removed or clearAll
     * runs.
     */
    public static boolean hasUsers() {
        return userByKey.size() > 0;
    }

    /**
     * Each add and remove pair below passes the listener to the CollectionUtils weak-reference
     * helpers. A listener that is not strongly held elsewhere can be collected and then silently
     * stops receiving events.
     */
    public static void addThermostatRemovedListener(ErrorListener listener) {
        CollectionUtils.addWeakRef(thermostatRemovedListeners, listener);
    }

    public static void removeThermostatRemovedListener(ErrorListener listener) {
        CollectionUtils.removeWeakRef(thermostatRemovedListeners, listener);
    }

    public static void addStructureRemovedListener(IdListener listener) {
        CollectionUtils.addWeakRef(structureRemovedListeners, listener);
    }

    public static void removeStructureRemovedListener(IdListener listener) {
        CollectionUtils.removeWeakRef(structureRemovedListeners, listener);
    }

    public static void addUserListener(TopazListener listener) {
        CollectionUtils.addWeakRef(userListeners, listener);
    }

    public static void removeUserListener(TopazListener listener) {
        CollectionUtils.removeWeakRef(userListeners, listener);
    }

    public static void addUserSettingsListener(UserListener listener) {
        CollectionUtils.addWeakRef(userSettingsListeners, listener);
    }

    public static void removeUserSettingsListener(UserListener listener) {
        CollectionUtils.removeWeakRef(userSettingsListeners, listener);
    }

    public static void addDiamondListener(ThermostatListener listener) {
        CollectionUtils.addWeakRef(diamondListeners, listener);
    }

    public static void addTopazDeviceListener(DeviceUpdateListener listener) {
        CollectionUtils.addWeakRef(topazDeviceListeners, listener);
    }

    public static void removeDiamondListener(ThermostatListener listener) {
        CollectionUtils.removeWeakRef(diamondListeners, listener);
    }

    public static void removeTopazDeviceListener(DeviceUpdateListener listener) {
        CollectionUtils.removeWeakRef(topazDeviceListeners, listener);
    }

    public static void addStructureListener(AccountListener listener) {
        CollectionUtils.addWeakRef(structureListeners, listener);
    }

    public static void addDeviceListener(StateListener listener) {
        CollectionUtils.addWeakRef(deviceListeners, listener);
    }

    public static void removeStructureListener(AccountListener listener) {
        CollectionUtils.removeWeakRef(structureListeners, listener);
    }

    public static void removeDeviceListener(StateListener listener) {
        CollectionUtils.removeWeakRef(deviceListeners, listener);
    }

    public static void addStructureMetadataListener(ScheduleListener listener) {
        CollectionUtils.addWeakRef(structureMetadataListeners, listener);
    }

    public static void addStructureHistoryListener(DeviceListener listener) {
        CollectionUtils.addWeakRef(structureHistoryListeners, listener);
    }

    public static void addTopazListener(ProductListener listener) {
        CollectionUtils.addWeakRef(topazListeners, listener);
    }

    public static void removeTopazListener(ProductListener listener) {
        CollectionUtils.removeWeakRef(topazListeners, listener);
    }

    public static void removeStructureHistoryListener(DeviceListener listener) {
        CollectionUtils.removeWeakRef(structureHistoryListeners, listener);
    }

    public static void addTrackListener(StructureListener listener) {
        CollectionUtils.addWeakRef(trackListeners, listener);
    }

    public static void removeTrackListener(StructureListener listener) {
        CollectionUtils.removeWeakRef(trackListeners, listener);
    }

    public static void addTuneUpsListener(TrackListener listener) {
        CollectionUtils.addWeakRef(tuneUpsListeners, listener);
    }

    public static void removeTuneUpsListener(TrackListener listener) {
        CollectionUtils.removeWeakRef(tuneUpsListeners, listener);
    }

    public static void addEnergyListener(BatteryListener listener) {
        CollectionUtils.addWeakRef(energyListeners, listener);
    }

    public static void removeEnergyListener(BatteryListener listener) {
        CollectionUtils.removeWeakRef(energyListeners, listener);
    }

    public static void addMessageCenterListener(SensorListener listener) {
        CollectionUtils.addWeakRef(messageCenterListeners, listener);
    }
    public static void removeMessageCenterListener(SensorListener listener) {
        CollectionUtils.removeWeakRef(messageCenterListeners, listener);
    }

    public static void addWhereListener(ModelListener listener) {
        CollectionUtils.addWeakRef(whereListeners, listener);
    }

    public static void removeWhereListener(ModelListener listener) {
        CollectionUtils.removeWeakRef(whereListeners, listener);
    }

    public static void addDelayedTopazListener(DataLoadListener listener) {
        CollectionUtils.addWeakRef(delayedTopazListeners, listener);
    }

    public static void removeDelayedTopazListener(DataLoadListener listener) {
        CollectionUtils.removeWeakRef(delayedTopazListeners, listener);
    }

    public static void addItemListener(EventListener listener) {
        CollectionUtils.addWeakRef(itemListeners, listener);
    }
    public static void removeItemListener(EventListener listener) {
        CollectionUtils.removeWeakRef(itemListeners, listener);
    }
    /**
     * Reset listeners are called from clearAll through notifyReset. The class has no remove method
     * for this list, so an entry goes quiet only when its weak reference is cleared.
     */
    public static void addResetListener(Refreshable listener) {
        CollectionUtils.addWeakRef(resetListeners, listener);
    }

    public static void addSharedListener(AlertListener listener) {
        CollectionUtils.addWeakRef(sharedListeners, listener);
    }

    public static void removeSharedListener(AlertListener listener) {
        CollectionUtils.removeWeakRef(sharedListeners, listener);
    }

    public static void addUtilityListener(WhereListener listener) {
        CollectionUtils.addWeakRef(utilityListeners, listener);
    }

    public static void removeUtilityListener(WhereListener listener) {
        CollectionUtils.removeWeakRef(utilityListeners, listener);
    }

    /**
     * Walks the list by index from the end to the start and skips references whose listener has
     * been collected. The size is read once, so a listener registered during a callback lands past
     * the starting index and is not called in this pass. The list-based notify methods that follow
     * use the same loop shape.
     */
    public static void notifyUserChanged(UserItem user) {
        for (int i = userListeners.size() - 1; i >= 0; --i) {
            TopazListener l;
            if ((l = userListeners.get(i).get()) == null) {
                continue;
            }
            l.onUserChanged(user);
        }
    }

    private static void notifyUserSettingsChanged(UserSettings userSettings) {
        for (int i = userSettingsListeners.size() - 1; i >= 0; --i) {
            UserListener l;
            if ((l = userSettingsListeners.get(i).get()) == null) {
                continue;
            }
            l.onUserSettingsChanged(userSettings);
        }
    }

    /**
     * Public, so code outside the cache can announce a structure change directly; a call made this
     * way does not reach the generic item listeners that updateItem calls.
     */
    public static void notifyStructureChanged(Structure structure) {
        for (int i = structureListeners.size() - 1; i >= 0; --i) {
            AccountListener l;
            if ((l = structureListeners.get(i).get()) == null) {
                continue;
            }
            l.onStructureChanged(structure);
        }
    }

    private static void notifyStructureMetadataChanged(StructureMetadata structureMetadata) {
        for (int i = structureMetadataListeners.size() - 1; i >= 0; --i) {
            ScheduleListener l;
            if ((l = structureMetadataListeners.get(i).get()) == null) {
                continue;
            }
            l.onStructureMetadataChanged(structureMetadata);
        }
    }

    /**
     * Public for the same reason as notifyStructureChanged; a direct call here skips the item
     * listeners.
     */
    public static void notifyStructureHistoryChanged(StructureHistory structureHistory) {
        for (int i = structureHistoryListeners.size() - 1; i >= 0; --i) {
            DeviceListener l;
            if ((l = structureHistoryListeners.get(i).get()) == null) {
                continue;
            }
            l.onStructureHistoryChanged(structureHistory);
        }
    }

    private static void notifyDeviceChanged(DeviceData diamond) {
        for (int i = deviceListeners.size() - 1; i >= 0; --i) {
            StateListener l;
            if ((l = deviceListeners.get(i).get()) == null) {
                continue;
            }
            l.onThermostatChanged(diamond);
        }
    }

    private static void notifySharedChanged(SharedEntry shared) {
        for (int i = sharedListeners.size() - 1; i >= 0; --i) {
            AlertListener l;
            if ((l = sharedListeners.get(i).get()) == null) {
                continue;
            }
            l.onSharedChanged(shared);
        }
    }

    private static void notifyTrackChanged(Track track) {
        for (int i = trackListeners.size() - 1; i >= 0; --i) {
            StructureListener l;
            if ((l = trackListeners.get(i).get()) == null) {
                continue;
            }
            l.onTrackChanged(track);
        }
    }

    private static void notifyTuneUpsChanged(TuneUps tuneUps) {
        for (int i = tuneUpsListeners.size() - 1; i >= 0; --i) {
            TrackListener l;
            if ((l = tuneUpsListeners.get(i).get()) == null) {
                continue;
            }
            l.onTuneUpsChanged(tuneUps);
        }
    }

    private static void notifyScheduleChanged(Schedule schedule) {
        for (int i = scheduleListeners.size() - 1; i >= 0; --i) {
            Object l;
            if ((l = scheduleListeners.get(i).get()) == null) {
                continue;
            }
        }
    }

    private static void notifyEnergyChanged(EnergyHistory energyHistory) {
        for (int i = energyListeners.size() - 1; i >= 0; --i) {
            BatteryListener l;
            if ((l = energyListeners.get(i).get()) == null) {
                continue;
            }
            l.onEnergyChanged(energyHistory);
        }
    }

    private static void notifyMessageCenterChanged(MessageCenter messageCenter) {
        for (int i = messageCenterListeners.size() - 1; i >= 0; --i) {
            SensorListener l;
            if ((l = messageCenterListeners.get(i).get()) == null) {
                continue;
            }
            l.onMessageCenterChanged(messageCenter);
        }
    }

    private static void notifyDemandResponseChanged(DemandResponse demandResponse) {
        for (int i = demandResponseListeners.size() - 1; i >= 0; --i) {
            Object l;
            if ((l = demandResponseListeners.get(i).get()) == null) {
                continue;
            }
        }
    }

    private static void notifyUtilityChanged(UtilityItem utility) {
        for (int i = utilityListeners.size() - 1; i >= 0; --i) {
            WhereListener l;
            if ((l = utilityListeners.get(i).get()) == null) {
                continue;
            }
            l.onUtilityChanged(utility);
        }
    }

    /**
     * Builds a ThermostatInfo from the key instead of passing a cached entry, and returns before
     * calling anyone when fromSerial gives null. A DEVICE, SHARED or DEMAND_RESPONSE update whose
     * key fromSerial cannot resolve therefore reaches only its category listeners and the item
     * listeners.
     */
    private static void notifyDiamondChanged(String key) {
        ThermostatInfo diamond = ThermostatInfo.fromSerial(key);
        if (diamond == null) {
            return;
        }
        for (int i = diamondListeners.size() - 1; i >= 0; --i) {
            ThermostatListener l;
            if ((l = diamondListeners.get(i).get()) == null) {
                continue;
            }
            l.onDiamondChanged(diamond);
        }
    }

    /**
     * Like notifyDiamondChanged, but builds the payload with DeviceInfo.forSerial and notifies
     * nobody when that gives null.
     */
    private static void notifyTopazDeviceChanged(String key) {
        DeviceInfo device = DeviceInfo.forSerial(key);
        if (device == null) {
            return;
        }
        for (int i = topazDeviceListeners.size() - 1; i >= 0; --i) {
            DeviceUpdateListener l;
            if ((l = topazDeviceListeners.get(i).get()) == null) {
                continue;
            }
            l.onTopazDeviceChanged(device);
        }
    }

    private static void notifyTopazChanged(TopazContent topaz) {
        for (int i = topazListeners.size() - 1; i >= 0; --i) {
            ProductListener l;
            if ((l = topazListeners.get(i).get()) == null) {
                continue;
            }
            l.onDeviceUpdated(topaz);
        }
    }

    private static void notifyWhereChanged(WhereList where) {
        for (int i = whereListeners.size() - 1; i >= 0; --i) {
            ModelListener l;
            if ((l = whereListeners.get(i).get()) == null) {
                continue;
            }
            l.onWhereChanged(where);
        }
    }

    private static void notifyTopazResourceChanged(ResourceItem topazResource) {
        for (int i = topazResourceListeners.size() - 1; i >= 0; --i) {
            Object l;
            if ((l = topazResourceListeners.get(i).get()) == null) {
                continue;
            }
        }
    }

    /**
     * Called by updateItem for every entry after its category-specific notifications, whatever the
     * category.
     */
    private static void notifyItemChanged(CacheEntry item) {
        for (int i = itemListeners.size() - 1; i >= 0; --i) {
            EventListener l;
            if ((l = itemListeners.get(i).get()) == null) {
                continue;
            }
            l.onItemChanged(item);
        }
    }

    private static void notifyDelayedTopazChanged(TopazRuleSet delayedTopaz) {
        for (int i = delayedTopazListeners.size() - 1; i >= 0; --i) {
            DataLoadListener l;
            if ((l = delayedTopazListeners.get(i).get()) == null) {
                continue;
            }
            l.onDelayedTopazChanged(delayedTopaz);
        }
    }

    /**
     * clearAll calls this after emptying the maps, so a listener that reads the cache inside
     * refresh already sees it empty.
     */
    private static void notifyReset() {
        for (int i = resetListeners.size() - 1; i >= 0; --i) {
            Refreshable l;
            if ((l = resetListeners.get(i).get()) == null) {
                continue;
            }
            l.refresh();
        }
    }

    /**
     * Notifies listeners of each of the given items.
     */
    public static void updateItems(Collection<CacheEntry> items) {
        // Handles entries in the collection's iteration order and finishes each one, category
        // listeners then item listeners, before the next. A null collection throws when the loop
        // starts.
        for (CacheEntry entry : items) {
            updateItem(entry);
        }
    }

    /**
     * Chooses the device notification from the type that addItem recorded. A key stored as DEVICE
     * goes to notifyDiamondChanged and a key stored as TOPAZ goes to notifyTopazDeviceChanged. A
     * key stored as neither has no type, and nothing is sent for it.
     */
    private static void notifyDeviceTypeChanged(String key) {
        DeviceType productType = getDeviceType(key);
        if (productType == null) {
            return;
        }
        switch (productType) {
            case DIAMOND:
                notifyDiamondChanged(key);
                break;
            case TOPAZ:
                notifyTopazDeviceChanged(key);
                break;
            default:
                new StringBuilder().append("Unknown device type: ").append(productType);
        }
    }

    /**
     * Only notifies; it does not store the entry, so listeners that read the cache see the new
     * state only if addItem or removeItem ran first. Some categories also fire a device-level
     * notification for the same key. For example, a SHARED entry with key K notifies shared
     * listeners and then diamond listeners with ThermostatInfo.fromSerial(K). Item listeners run
     * last for every category, including any the switch does not list, and a null item throws on
     * getCategory.
     */
    public static void updateItem(CacheEntry item) {
        switch (item.getCategory()) {
            case USER:
                notifyUserChanged((UserItem)item);
                break;
            case TRACK:
            case WIDGET_TRACK:
                // Track keys are device keys, so the recorded device type decides whether diamond
                // or topaz device listeners hear of the change, and they hear before track
                // listeners do.
                notifyDeviceTypeChanged(item.getKey());
                notifyTrackChanged((Track)item);
                break;
            case DEVICE:
                notifyDeviceChanged((DeviceData)item);
                notifyDiamondChanged(item.getKey());
                break;
            case SHARED:
                notifySharedChanged((SharedEntry)item);
                notifyDiamondChanged(item.getKey());
                break;
            case WHERE:
                notifyWhereChanged((WhereList)item);
                break;
            case TOPAZ:
                notifyTopazChanged((TopazContent)item);
                notifyTopazDeviceChanged(item.getKey());
                break;
            case TUNEUPS:
                notifyTuneUpsChanged((TuneUps)item);
                break;
            case UTILITY:
                notifyUtilityChanged((UtilityItem)item);
                break;
            case SCHEDULE:
                notifyScheduleChanged((Schedule)item);
                break;
            case STRUCTURE:
                notifyStructureChanged((Structure)item);
                break;
            case STRUCTURE_METADATA:
                notifyStructureMetadataChanged((StructureMetadata)item);
                break;
            case STRUCTURE_HISTORY:
                notifyStructureHistoryChanged((StructureHistory)item);
                break;
            case ENERGY_LATEST:
                notifyEnergyChanged((EnergyHistory)item);
                break;
            case USER_SETTINGS:
                notifyUserSettingsChanged((UserSettings)item);
                break;
            case MESSAGE_CENTER:
                notifyMessageCenterChanged((MessageCenter)item);
                break;
            case DEMAND_RESPONSE:
                notifyDemandResponseChanged((DemandResponse)item);
                notifyDiamondChanged(item.getKey());
                break;
            case TOPAZ_RESOURCE:
                notifyTopazResourceChanged((ResourceItem)item);
                notifyTopazDeviceChanged(item.getKey());
                break;
            case DELAYED_TOPAZ:
                notifyDelayedTopazChanged((TopazRuleSet)item);
                break;
        }
        notifyItemChanged(item);
    }

    /**
     * Iterates with the ArrayList's fail-fast iterator instead of the indexed reverse loop. A
     * listener must not add or remove entries in this list inside onThermostatRemoved, or the
     * iteration throws ConcurrentModificationException.
     */
    public static void notifyThermostatRemoved(String key) {
        new StringBuilder()
                .append("Notifying all listeners of a thermostat removal (")
                .append(key)
                .append(").");
        for (WeakReference<ErrorListener> listener : thermostatRemovedListeners) {
            ErrorListener l;
            if ((l = listener.get()) == null) {
                continue;
            }
            l.onThermostatRemoved(key);
        }
    }

    /**
     * Same fail-fast iteration as notifyThermostatRemoved, so onStructureRemoved must not change
     * structureRemovedListeners.
     */
    public static void notifyStructureRemoved(String key) {
            new StringBuilder()
                    .append("Notifying all listeners of a structure removal (")
                    .append(key)
                    .append(").");
        for (WeakReference<IdListener> listener : structureRemovedListeners) {
            IdListener l;
            if ((l = listener.get()) == null) {
                continue;
            }
            l.onStructureRemoved(key);
        }
    }

    public static void notifyTopazRemoved(String key) {
        new StringBuilder()
                .append("Notifying all listeners of a topaz removal (")
                .append(key)
                .append(").");
        for (WeakReference<Object> listener : topazRemovedListeners) {
            Object l;
            if ((l = listener.get()) == null) {
                continue;
            }
        }
    }

    /**
     * Maps each category to its getter. TRACK and WIDGET_TRACK both read trackByKey, so a key
     * stored under either category is found under both. Returns null for a missing key or an
     * unlisted category, and a null category throws at the switch.
     */
    public static CacheEntry getItem(ApiCategory category, String key) {
        switch (category) {
            case USER:
                return DataCache.getUser(key);
            case TRACK:
            case WIDGET_TRACK:
                return DataCache.getTrackModel(key);
            case DEVICE:
                return DataCache.getDeviceModel(key);
            case SHARED:
                return DataCache.getSharedModel(key);
            case WHERE:
                return DataCache.getWhere(key);
            case TOPAZ:
                return DataCache.getTopaz(key);
            case TUNEUPS:
                return DataCache.getTuneUps(key);
            case UTILITY:
                return DataCache.getUtility(key);
            case SCHEDULE:
                return DataCache.getSchedule(key);
            case STRUCTURE:
                return DataCache.getStructure(key);
            case STRUCTURE_METADATA:
                return DataCache.getStructureMetadata(key);
            case STRUCTURE_HISTORY:
                return DataCache.getStructureHistory(key);
            case ENERGY_LATEST:
                return DataCache.getEnergyLatest(key);
            case USER_SETTINGS:
                return DataCache.getUserSettings(key);
            case MESSAGE_CENTER:
                return DataCache.getMessageCenter(key);
            case DEMAND_RESPONSE:
                return DataCache.getDemandResponse(key);
            case TOPAZ_RESOURCE:
                return DataCache.getTopazResource(key);
            case DELAYED_TOPAZ:
                return DataCache.getDelayedTopaz(key);
            default:
                return null;
        }
    }

    /**
     * HashMap accepts a null key, so the explicit check is what makes a null id report false
     * instead of looking up a null entry.
     */
    public static boolean hasStructure(String structureId) {
        return (structureId == null) ? false : structureByKey.containsKey(structureId);
    }

    /**
     * Compares the id with every structure id of every cached user. The break leaves only the
     * inner loop, so the remaining users are still scanned after a match. A null structureId never
     * matches, because equals is called on each owned id.
     */
    public static boolean isStructureOfAnyUser(String structureId) {
        boolean result = false;
        List<UserItem> users = DataCache.getAllUsers();
        for (UserItem user : users) {
            for (String owned : user.toArray()) {
                if (owned.equals(structureId)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Treats the argument as a device key. It finds the structure indexed for that key and returns
     * true only if the key is among that structure's diamond keys. A key indexed from a topaz
     * pair, or one not indexed at all, gives false.
     */
    public static boolean isUserInStructure(String userId) {
        boolean result = false;
        Structure structure = getStructureForKey(userId);
        if (structure != null) {
            for (String diamondKey : structure.getDiamondKeys()) {
                if (diamondKey.equals(userId)) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Two-step lookup through the reverse index. Returns null when the key is null, is not
     * indexed, or is indexed to a structure no longer in structureByKey.
     */
    private static Structure getStructureForKey(String userId) {
        Structure result = null;
        if (userId != null) {
            String structureId = DataCache.getStructureIdForKey(userId);
            if (structureId != null) {
                result = DataCache.getStructure(structureId);
            }
        }
        return result;
    }

    public static boolean hasDevice(DeviceType product, String key) {
        return DataCache.getDevice(product, key) != null;
    }

    /**
     * A null pair gives null instead of throwing, which lets isStructureValid pass any pair
     * through.
     */
    public static DisplayFormatter getDeviceForKeyPair(ProductKeyPair pair) {
        DisplayFormatter device = null;
        if (pair != null) {
            device = DataCache.getDevice(pair.getProduct(), pair.getKey());
        }
        return device;
    }

    public static DeviceType getDeviceType(String key) {
        return deviceTypeByKey.get(key);
    }

    /**
     * Device objects are built from the key by ThermostatInfo.fromSerial or DeviceInfo.forSerial
     * rather than read from the entry maps. A null argument, or any type other than DIAMOND and
     * TOPAZ, gives null.
     */
    public static DisplayFormatter getDevice(DeviceType device, String key) {
        DisplayFormatter result = null;
        if ((device != null) && (key != null)) {
            switch (device) {
                case DIAMOND:
                    result = DataCache.getDiamond(key);
                    break;
                case TOPAZ:
                    result = DataCache.getTopazDevice(key);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Needs both the product type and the key to match a pair in a structure that some cached user
     * lists. Structures no user lists are not searched, and an owned id with no cached structure
     * is skipped.
     */
    public static boolean isDeviceInAnyStructure(DeviceType product, String key) {
        boolean result = false;
        List<UserItem> users = DataCache.getAllUsers();
        for (UserItem user : users) {
            for (String owned : user.toArray()) {
                Structure structure = DataCache.getStructure(owned);
                if (structure != null) {
                    for (ProductKeyPair pair : structure.getProductKeyPairs()) {
                        if ((pair.getProduct() == product) && (pair.getKey().equals(key))) {
                            return true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Loads the structure through Structure.load instead of reading structureByKey. Returns true
     * only if that structure lists at least one topaz key.
     */
    public static boolean hasResourcesInStructure(String structureId) {
        Structure structure = Structure.load(structureId);
        return (structure != null) && (structure.getTopazKeys().size() > 0);
    }

    public static UserItem getUser(String key) {
        return userByKey.get(key);
    }

    /**
     * Outputs a list of UserItems in an unspecified order.
     */
    public static List<UserItem> getAllUsers() {
        // Copies the map's values into a new list, so changing the list does not change the cache.
        // The UserItem objects themselves are the cached ones.
        List<UserItem> list = new ArrayList<>();
        Iterator iterator = userByKey.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            list.add((UserItem) entry.getValue());
        }
        return list;
    }

    public static UserSettings getUserSettings(String key) {
        return userSettingsByKey.get(key);
    }

    /**
     * Builds the device from the key on each call; nothing is read from deviceByKey.
     */
    public static ThermostatInfo getDiamond(String key) {
        return ThermostatInfo.fromSerial(key);
    }

    public static DeviceInfo getTopazDevice(String key) {
        return DeviceInfo.forSerial(key);
    }

    public static StructureHistory getStructureHistory(String key) {
        return structureHistoryByKey.get(key);
    }

    /**
     * Guards null so that a null id can never match a null-keyed entry.
     */
    public static Structure getStructure(String key) {
        return key == null ? null : structureByKey.get(key);
    }

    public static StructureMetadata getStructureMetadata(String key) {
        return structureMetadataByKey.get(key);
    }

    /**
     * Outputs a list of Structures in an unspecified order.
     */
    public static List<Structure> getAllStructures() {
        List<Structure> list = new ArrayList<>();
        Iterator iterator = structureByKey.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            list.add((Structure) entry.getValue());
        }
        return list;
    }

    /**
     * Returns the map's live key set, which changes as structures are added or removed. Removing
     * from it removes the structure without unindexing its devices. pruneStaleEntries copies this
     * set before it starts adding entries.
     */
    public static Set<String> getStructureIds() {
        return structureByKey.keySet();
    }

    /**
     * Live key set of deviceByKey, with the same caveats as getStructureIds.
     */
    public static Set<String> getDeviceKeys() {
        return deviceByKey.keySet();
    }

    /**
     * Live key set of topazByKey, with the same caveats as getStructureIds.
     */
    public static Set<String> getTopazKeys() {
        return topazByKey.keySet();
    }

    public static DeviceData getDeviceModel(String key) {
        return deviceByKey.get(key);
    }

    public static SharedEntry getSharedModel(String key) {
        return sharedByKey.get(key);
    }

    public static Track getTrackModel(String key) {
        return trackByKey.get(key);
    }

    public static TuneUps getTuneUps(String key) {
        return tuneUpsByKey.get(key);
    }

    public static Schedule getSchedule(String key) {
        return scheduleByKey.get(key);
    }

    public static EnergyHistory getEnergyLatest(String key) {
        return energyLatestByKey.get(key);
    }

    public static MessageCenter getMessageCenter(String key) {
        return messageCenterByKey.get(key);
    }

    public static DemandResponse getDemandResponse(String key) {
        return demandResponseByKey.get(key);
    }

    public static UtilityItem getUtility(String key) {
        return utilityByKey.get(key);
    }

    public static TopazContent getTopaz(String key) {
        return topazByKey.get(key);
    }

    /**
     * A new list on each call, in HashMap order, so pruneTopazResources can loop over it while the
     * maps change.
     */
    public static List<TopazContent> getAllTopaz() {
        return new ArrayList<>(topazByKey.values());
    }

    /**
     * Takes the key list from the cached structure but builds each entry through
     * TopazContent.load, skipping keys where load gives null. An uncached or null structure id
     * gives an empty list.
     */
    public static List<TopazContent> getTopazForStructure(String structureId) {
        List<TopazContent> result = new ArrayList<>();
        Structure structure = DataCache.getStructure(structureId);
        if (structure != null) {
            for (String key : structure.getTopazKeys()) {
                TopazContent topaz = TopazContent.load(key);
                if (topaz != null) {
                    result.add(topaz);
                }
            }
        }
        return result;
    }

    /**
     * Same walk over the structure's topaz keys, building DeviceInfo objects from each key and
     * dropping the nulls.
     */
    public static List<DeviceInfo> getTopazDevicesForStructure(String structureId) {
        List<DeviceInfo> result = new ArrayList<>();
        Structure structure = DataCache.getStructure(structureId);
        if (structure != null) {
            for (String key : structure.getTopazKeys()) {
                DeviceInfo device = DeviceInfo.forSerial(key);
                if (device != null) {
                    result.add(device);
                }
            }
        }
        return result;
    }

    /**
     * Walks the structure's diamond keys, building ThermostatInfo objects from each key and
     * dropping the nulls.
     */
    public static List<ThermostatInfo> getDiamondsForStructure(String structureId) {
        List<ThermostatInfo> result = new ArrayList<>();
        Structure structure = DataCache.getStructure(structureId);
        if (structure != null) {
            for (String key : structure.getDiamondKeys()) {
                ThermostatInfo diamond = ThermostatInfo.fromSerial(key);
                if (diamond != null) {
                    result.add(diamond);
                }
            }
        }
        return result;
    }

    /**
     * Reads the structure through Structure.load and collects into a set, so a key listed twice
     * for the same type appears once. A structure that fails to load gives an empty set.
     */
    public static Set<String> getDeviceKeysOfType(DeviceType type, String structureId) {
        Set<String> result = new HashSet<>();
        Structure structure = Structure.load(structureId);
        if (structure != null) {
            for (ProductKeyPair impl : structure.getProductKeyPairs()) {
                if (impl.getProduct() == type) {
                    result.add(impl.getKey());
                }
            }
        }
        return result;
    }

    /**
     * The array is in HashMap order, not the order given to setClientModels.
     */
    public static ClientModel[] getClientModels() {
        return clientModelsById.values().toArray(new ClientModel[clientModelsById.size()]);
    }

    /**
     * Clears first, then fills the map. A later model with an id already seen replaces the earlier
     * one, and a null array throws after the map has already been cleared.
     */
    public static void setClientModels(ClientModel[] clientModels) {
        clientModelsById.clear();
        for (ClientModel client : clientModels) {
            clientModelsById.put(client.getId(), client);
        }
    }

    public static ClientModel getClientModel(String clientModelId) {
        ClientModel clientModel = clientModelsById.get(clientModelId);
        return clientModel;
    }

    /**
     * Scans the model's session list in order and returns the first session whose id equals
     * clientSessionId. Returns null if the model, its list or a match is missing.
     */
    public static ClientSessionModel getClientSession(String clientModelId, String clientSessionId) {
        ClientSessionModel match = null;
        ClientModel clientModel = clientModelsById.get(clientModelId);
        if (clientModel != null) {
            List<ClientSessionModel> sessions = clientModel.getSessions();
            if (sessions != null) {
                for (ClientSessionModel sessionModel : sessions) {
                    if (sessionModel.getId().equals(clientSessionId)) {
                        match = sessionModel;
                        break;
                    }
                }
            }
        }
        return match;
    }

    /**
     * Whether a session matches is decided by ClientSessionModel.equals against a model built from
     * the session id alone. When the list ends up empty, the whole client model is dropped and the
     * method returns true. That includes a list that was already empty, where no session was
     * removed in this call.
     */
    public static boolean removeClientSession(String clientModelId, String clientSessionId) {
        boolean bDidRemove = false;
        ClientModel clientModel = clientModelsById.get(clientModelId);
        if (clientModel != null) {
            List<ClientSessionModel> sessions = clientModel.getSessions();
            if (sessions != null) {
                bDidRemove = sessions.remove(new ClientSessionModel(clientSessionId));
                if (sessions.size() == 0) {
                    clientModelsById.remove(clientModelId);
                    bDidRemove = true;
                }
            }
        }
        return bDidRemove;
    }

    public static ResourceItem getTopazResource(String key) {
        return topazResourceByKey.get(key);
    }

    public static WhereList getWhere(String key) {
        return whereByKey.get(key);
    }

    public static TopazRuleSet getDelayedTopaz(String key) {
        return delayedTopazByKey.get(key);
    }

    /**
     * Indexes every product key of the structure, of any product type, to the structure's key.
     * Pairs are read by position from 0 to the size of getProductKeyPairs.
     */
    private static void indexStructureDevices(Structure structure) {
        int count = structure.getProductKeyPairs().size();
        for (int i = 0; i < count; ++i) {
            productKeyToStructureId.put(structure.getProductKeyPair(i).getKey(), structure.getKey());
        }
    }

    /**
     * Removes by device key alone, so if another structure has since indexed the same key, that
     * mapping goes as well.
     */
    private static void unindexStructureDevices(Structure structure) {
        int count = structure.getProductKeyPairs().size();
        for (int i = 0; i < count; ++i) {
            productKeyToStructureId.remove(structure.getProductKeyPair(i).getKey());
        }
    }

    public static String getStructureIdForKey(String key) {
        return productKeyToStructureId.get(key);
    }

    /**
     * Called by removeItem for DEVICE and TOPAZ entries, so getStructureIdForKey stops resolving a
     * removed device.
     */
    public static void removeProductKey(String key) {
        productKeyToStructureId.remove(key);
    }

    /**
     * Keeps only resource entries whose key equals some cached topaz entry's resource id. For
     * example, with topaz entries pointing at R1 and R2, a cached R3 is dropped, and with no topaz
     * cached every resource is dropped. The loop runs over a copy of the values, because removing
     * from a map while iterating its own values view would break the iteration.
     */
    public static void pruneTopazResources() {
        List<String> keys = new ArrayList<>();
        for (TopazContent topaz : DataCache.getAllTopaz()) {
            if (topaz.getResourceId() != null) {
                keys.add(topaz.getResourceId());
            }
        }
        for (ResourceItem resource : new ArrayList<>(topazResourceByKey.values())) {
            String key = resource.getKey();
            if (!keys.contains(key)) {
                topazResourceByKey.remove(key);
            }
        }
    }

    /**
     * Stores or replaces the entry under its key. Returns true for every listed category and false
     * for null or an unlisted category. It sends no notifications; those come from updateItem.
     */
    public static boolean addItem(CacheEntry item) {
        boolean changed = false;
        if (item != null) {
            switch (item.getCategory()) {
                case USER:
                    userByKey.put(item.getKey(), (UserItem)item);
                    changed = true;
                    break;
                case TRACK:
                case WIDGET_TRACK:
                    trackByKey.put(item.getKey(), (Track)item);
                    changed = true;
                    break;
                case DEVICE:
                    deviceByKey.put(item.getKey(), (DeviceData)item);
                    deviceTypeByKey.put(item.getKey(), DeviceType.DIAMOND);
                    changed = true;
                    break;
                case SHARED:
                    sharedByKey.put(item.getKey(), (SharedEntry)item);
                    changed = true;
                    break;
                case WHERE:
                    whereByKey.put(item.getKey(), (WhereList)item);
                    changed = true;
                    break;
                // Pruning runs after the put, so the new entry's resource id already counts as
                // referenced. A resource dropped earlier is not restored by this.
                case TOPAZ:
                    topazByKey.put(item.getKey(), (TopazContent)item);
                    deviceTypeByKey.put(item.getKey(), DeviceType.TOPAZ);
                    pruneTopazResources();
                    changed = true;
                    break;
                case TUNEUPS:
                    tuneUpsByKey.put(item.getKey(), (TuneUps)item);
                    changed = true;
                    break;
                case UTILITY:
                    utilityByKey.put(item.getKey(), (UtilityItem)item);
                    changed = true;
                    break;
                case SCHEDULE:
                    scheduleByKey.put(item.getKey(), (Schedule)item);
                    changed = true;
                    break;
                // Indexing before the put lets getStructureIdForKey resolve this structure's
                // devices as soon as addItem returns.
                case STRUCTURE:
                    Structure structure = (Structure)item;
                    indexStructureDevices(structure);
                    structureByKey.put(item.getKey(), structure);
                    changed = true;
                    break;
                case STRUCTURE_METADATA:
                    structureMetadataByKey.put(item.getKey(), (StructureMetadata)item);
                    changed = true;
                    break;
                case STRUCTURE_HISTORY:
                    structureHistoryByKey.put(item.getKey(), (StructureHistory)item);
                    changed = true;
                    break;
                case ENERGY_LATEST:
                    energyLatestByKey.put(item.getKey(), (EnergyHistory)item);
                    changed = true;
                    break;
                case USER_SETTINGS:
                    userSettingsByKey.put(item.getKey(), (UserSettings)item);
                    changed = true;
                    break;
                case MESSAGE_CENTER:
                    messageCenterByKey.put(item.getKey(), (MessageCenter)item);
                    changed = true;
                    break;
                case DEMAND_RESPONSE:
                    demandResponseByKey.put(item.getKey(), (DemandResponse)item);
                    changed = true;
                    break;
                case TOPAZ_RESOURCE:
                    topazResourceByKey.put(item.getKey(), (ResourceItem)item);
                    changed = true;
                    break;
                case DELAYED_TOPAZ:
                    delayedTopazByKey.put(item.getKey(), (TopazRuleSet)item);
                    changed = true;
                    break;
            }
        }
        return changed;
    }

    /**
     * Looks up whatever is cached for the category and key and hands it to removeItem. Returns
     * false when nothing is cached there, because removeItem ignores null.
     */
    public static boolean loadItem(ApiCategory category, String key) {
        CacheEntry item = DataCache.getItem(category, key);
        return DataCache.removeItem(item);
    }
    /**
     * Removes by the entry's category and key, so the cached entry under that key goes even if it
     * is a different instance. Returns whether a map held something for it.
     */
    public static boolean removeItem(CacheEntry item) {
        boolean bRemoved = false;
        if (item != null) {
            switch (item.getCategory()) {
                case USER:
                    bRemoved = userByKey.remove(item.getKey()) != null;
                    break;
                case TRACK:
                case WIDGET_TRACK:
                    bRemoved = trackByKey.remove(item.getKey()) != null;
                    break;
                // Device removal also clears the reverse index and the type record. The |= keeps a
                // true from the type map, so the result is true if either map held the key.
                case DEVICE:
                    removeProductKey(item.getKey());
                    bRemoved = deviceTypeByKey.remove(item.getKey()) != null;
                    bRemoved |= deviceByKey.remove(item.getKey()) != null;
                    break;
                case SHARED:
                    bRemoved = sharedByKey.remove(item.getKey()) != null;
                    break;
                case WHERE:
                    bRemoved = whereByKey.remove(item.getKey()) != null;
                    break;
                case TOPAZ:
                    removeProductKey(item.getKey());
                    bRemoved = deviceTypeByKey.remove(item.getKey()) != null;
                    bRemoved |= topazByKey.remove(item.getKey()) != null;
                    // Runs after the topaz entry is gone, so that entry's resource id no longer
                    // protects its resource.
                    pruneTopazResources();
                    break;
                case TUNEUPS:
                    bRemoved = tuneUpsByKey.remove(item.getKey()) != null;
                    break;
                case UTILITY:
                    bRemoved = utilityByKey.remove(item.getKey()) != null;
                    break;
                case SCHEDULE:
                    bRemoved = scheduleByKey.remove(item.getKey()) != null;
                    break;
                // Unindexes the structure currently cached under this key, not the passed entry.
                // The index entries removed are those for the pairs of the cached version.
                case STRUCTURE:
                    Structure structure = DataCache.getStructure(item.getKey());
                    unindexStructureDevices(structure);
                    bRemoved = structureByKey.remove(item.getKey()) != null;
                    break;
                case STRUCTURE_METADATA:
                    bRemoved = structureMetadataByKey.remove(item.getKey()) != null;
                    break;
                case STRUCTURE_HISTORY:
                    bRemoved = structureHistoryByKey.remove(item.getKey()) != null;
                    break;
                case ENERGY_LATEST:
                    bRemoved = energyLatestByKey.remove(item.getKey()) != null;
                    break;
                case USER_SETTINGS:
                    bRemoved = userSettingsByKey.remove(item.getKey()) != null;
                    break;
                case MESSAGE_CENTER:
                    bRemoved = messageCenterByKey.remove(item.getKey()) != null;
                    break;
                case DEMAND_RESPONSE:
                    bRemoved = demandResponseByKey.remove(item.getKey()) != null;
                    break;
                case TOPAZ_RESOURCE:
                    bRemoved = topazResourceByKey.remove(item.getKey()) != null;
                    break;
                case DELAYED_TOPAZ:
                    bRemoved = delayedTopazByKey.remove(item.getKey()) != null;
                    break;
            }
        }
        return bRemoved;
    }

    /**
     * Empties the entry maps and client models, then calls notifyReset so listeners refresh
     * against the empty cache.
     */
    public static void clearAll() {
        topazByKey.clear();
        structureHistoryByKey.clear();
        trackByKey.clear();
        userByKey.clear();
        deviceByKey.clear();
        sharedByKey.clear();
        utilityByKey.clear();
        tuneUpsByKey.clear();
        scheduleByKey.clear();
        structureByKey.clear();
        structureMetadataByKey.clear();
        userSettingsByKey.clear();
        energyLatestByKey.clear();
        messageCenterByKey.clear();
        demandResponseByKey.clear();
        topazResourceByKey.clear();
        delayedTopazByKey.clear();
        deviceTypeByKey.clear();
        whereByKey.clear();
        clientModelsById.clear();

        notifyReset();
    }

    /**
     * Counts diamond keys across the user's cached structures and inside the target structure.
     * Another diamond is allowed only if both counts are strictly below the user's limits. For
     * example, a total of 4 with maxDiamonds 5 but 2 in the target with a per-structure limit of 2
     * gives false. A cached user and user settings for clientKey are both required, or the call
     * throws.
     */
    public static boolean canAddStructureToUser(String clientKey, String targetStructureId) {
        UserItem user = DataCache.getUser(clientKey);
        UserSettings userSettings = DataCache.getUserSettings(clientKey);
        String[] ids = user.toArray();
        int structureDiamondCount = 0;
        int totalDiamondCount = 0;
        for (String structureId : ids) {
            Structure structure = DataCache.getStructure(structureId);
            if (structure != null) {
                // A target id that is not among the user's structures leaves the per-structure
                // count at 0, so only the total limit decides.
                if (structureId.equals(targetStructureId)) {
                    structureDiamondCount += structure.getDiamondKeys().size();
                }
                totalDiamondCount += structure.getDiamondKeys().size();
            }
        }
        int maxDiamonds = userSettings.getMaxDiamonds();
        int maxDiamondsPerStructure = userSettings.getMaxDiamondsPerStructure();
        return (totalDiamondCount < maxDiamonds) && (structureDiamondCount < maxDiamondsPerStructure);
    }

    /**
     * Same check as canAddStructureToUser but over topaz keys. Unlike that check it does not skip
     * ids with no cached structure, so every structure the user lists must be cached. For example,
     * 3 topaz in total with maxTopaz 10 and 5 in the target with a per-structure limit of 5 gives
     * false.
     */
    public static boolean canAddDeviceToUser(String clientKey, String targetStructureId) {
        UserItem user = DataCache.getUser(clientKey);
        UserSettings userSettings = DataCache.getUserSettings(clientKey);
        String[] ids = user.toArray();
        int structureTopazCount = 0;
        int totalTopazCount = 0;
        for (String structureId : ids) {
            Structure structure = DataCache.getStructure(structureId);
            int structureTopazCount1 = structure.getTopazKeys().size();
            if (structureId.equals(targetStructureId)) {
                structureTopazCount += structureTopazCount1;
            }
            totalTopazCount += structureTopazCount1;
        }
        int maxTopaz = userSettings.getMaxTopaz();
        int maxTopazPerStructure = userSettings.getMaxTopazPerStructure();
        return (totalTopazCount < maxTopaz) && (structureTopazCount < maxTopazPerStructure);
    }

    /**
     * Compares how many structure ids the user lists with maxStructures. For example, 3 ids and a
     * limit of 3 gives false. A cached user and settings for clientKey are required, or the call
     * throws.
     */
    public static boolean hasRoomForUserStructure(String clientKey) {
        UserItem user = DataCache.getUser(clientKey);
        UserSettings userSettings = DataCache.getUserSettings(clientKey);
        int maxStructures = userSettings.getMaxStructures();
        return user.toArray().length < maxStructures;
    }

    /**
     * Checks that every cached user's structures, and the known devices in them, are present in the cache.
     * @return true if there is at least one user and all users are valid, otherwise false.
     */
    public static boolean areAllUsersValid() {
        List<UserItem> users = DataCache.getAllUsers();
        // An empty cache gives false, and the loop stops at the first invalid user.
        if (!CollectionUtils.isEmpty(users)) {
            for (UserItem user : users) {
                if (!isUserValid(user)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A user listing no structures is valid. Any listed structure that is uncached or fails
     * isStructureValid makes the user invalid, and the check stops there.
     */
    private static boolean isUserValid(UserItem user) {
        boolean valid = false;
        if (user != null) {
            for (String structureKey : user.toArray()) {
                Structure structure = DataCache.getStructure(structureKey);
                if (!isStructureValid(structure)) {
                    return false;
                }
            }
            valid = true;
        }
        return valid;
    }

    /**
     * Pairs whose product is UNKNOWN are exempt. Every other pair must resolve through
     * getDeviceForKeyPair, which builds only DIAMOND and TOPAZ devices. A pair of any other type
     * therefore fails, as does one whose key fromSerial or forSerial cannot resolve.
     */
    private static boolean isStructureValid(Structure structure) {
        boolean valid = false;
        if (structure != null) {
            for (ProductKeyPair item : structure.getProductKeyPairArray()) {
                if (item.getProduct() != DeviceType.UNKNOWN) {
                    DisplayFormatter device = DataCache.getDeviceForKeyPair(item);
                    if (device == null) {
                        new StringBuilder()
                                .append("Unable to get NestDevice for product: ")
                                .append(item);
                        return false;
                    }
                }
            }
            valid = true;
        }
        return valid;
    }

    /**
     * Adds empty entries for structures and devices the users refer to but the cache lacks,
     * and removes cached structures and devices that no user refers to.
     * @return true if anything was added or removed.
     */
    public static boolean pruneStaleEntries() {
        // Starts from copies of the cached diamond, topaz and structure key sets. Every key a
        // user's structures refer to is removed from its copy, so the keys left at the end are the
        // ones no user refers to. The copies matter because addItem below adds to the live maps
        // these sets came from.
        Set<String> knownDiamondKeys = new HashSet<>();
        knownDiamondKeys.addAll(getDeviceKeys());
        Set<String> knownTopazKeys = new HashSet<>();
        knownTopazKeys.addAll(DataCache.getTopazKeys());
        Set<String> knownStructureKeys = new HashSet<>();
        knownStructureKeys.addAll(DataCache.getStructureIds());

        List<UserItem> users = DataCache.getAllUsers();
        boolean structureAdded = false;
        for (UserItem user : users) {
            for (String structureKey : user.toArray()) {
                // Set.remove gives false when the id was not in the cached set. That triggers
                // placeholder structure, history, where and utility entries for the id.
                if (!knownStructureKeys.remove(structureKey)) {
                    structureAdded = true;
                    DataCache.addItem(Structure.create(structureKey));
                    DataCache.addItem(StructureHistory.create(structureKey));
                    DataCache.addItem(WhereList.create(structureKey));
                    DataCache.addItem(UtilityItem.create(structureKey));
                }
                // This reads either the structure that was already cached or the placeholder just
                // added for this id.
                Structure structure = DataCache.getStructure(structureKey);
                for (String removed : structure.getDiamondKeys()) {
                    // Each diamond key not already cached gets a placeholder device entry plus
                    // shared, schedule, track, energy, tune-ups and demand response entries under
                    // the same key.
                    if (!knownDiamondKeys.remove(removed)) {
                        structureAdded = true;
                        DataCache.addItem(DeviceData.newUnknown(removed));
                        DataCache.addItem(SharedEntry.create(removed));
                        DataCache.addItem(Schedule.create(removed));
                        DataCache.addItem(Track.create(removed));
                        DataCache.addItem(EnergyHistory.createEmpty(removed));
                        DataCache.addItem(TuneUps.create(removed));
                        DataCache.addItem(DemandResponse.create(removed));
                    }
                }
                for (String removed : structure.getTopazKeys()) {
                    // Each topaz key not already cached gets a placeholder topaz entry and a
                    // widget track entry under the same key.
                    if (!knownTopazKeys.remove(removed)) {
                        structureAdded = true;
                        DataCache.addItem(TopazContent.create(removed));
                        DataCache.addItem(WidgetTrack.create(removed));
                    }
                }
            }
        }

        // Diamond keys left over belong to no user's structure. Listeners hear about the removal
        // first, then the entry of each category in ApiCategory.getDeviceCategories is removed for
        // the key through loadItem.
        for (String removed : knownDiamondKeys) {
            new StringBuilder()
                    .append("Stale Diamond found with key ").append(removed).append(".");
            DataCache.notifyThermostatRemoved(removed);
            for (ApiCategory category : ApiCategory.getDeviceCategories()) {
                DataCache.loadItem(category, removed);
                structureAdded = true;
            }
        }
        // Leftover topaz keys are announced and then only their TOPAZ entry is removed, which also
        // prunes resources that entry referenced.
        for (String removed : knownTopazKeys) {
            new StringBuilder()
                    .append("Stale Topaz found with key ").append(removed).append(".");
            DataCache.notifyTopazRemoved(removed);
            DataCache.loadItem(ApiCategory.TOPAZ, removed);
            structureAdded = true;
        }
        // Leftover structures lose their utility, where, structure and history entries. Removing
        // the STRUCTURE entry also unindexes its device keys.
        for (String removed : knownStructureKeys) {
            new StringBuilder()
                    .append("Stale Structure found with key ").append(removed).append(".");
            DataCache.notifyStructureRemoved(removed);
            DataCache.loadItem(ApiCategory.UTILITY, removed);
            DataCache.loadItem(ApiCategory.WHERE, removed);
            DataCache.loadItem(ApiCategory.STRUCTURE, removed);
            DataCache.loadItem(ApiCategory.STRUCTURE_HISTORY, removed);
            structureAdded = true;
        }
        // True if any placeholder was added or any leftover key was processed, even when a removal
        // found nothing cached. Entry changes made here are not passed to updateItem, so only the
        // removal listeners have been notified.
        return structureAdded;
    }
}
